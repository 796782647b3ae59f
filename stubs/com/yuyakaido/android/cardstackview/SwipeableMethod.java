// Small replacement for the CardStackView library: how cards may be swiped.
package com.yuyakaido.android.cardstackview;

/** AutomaticAndManual: swipe() calls and finger drags both swipe cards. */
public enum SwipeableMethod {
    /**
     * The library also has Automatic, Manual and None.
     */
    AutomaticAndManual
}
