// Small replacement for the CardStackView library: stack side.
package com.yuyakaido.android.cardstackview;

/** None: lower cards sit centred behind the top card, offset straight down. */
public enum StackFrom {
    /**
     * The library also offers the other stacking sides.
     */
    None
}
