// Small replacement for the CardStackView library: swipe animation setting, used by CardStackView.swipe().
package com.yuyakaido.android.cardstackview;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Unlike the library's class, this one implements no AnimationSetting interface and has no
 * getters, so callers read the fields directly.
 */
public class SwipeAnimationSetting {
    final Direction direction;
    final int duration;
    final Interpolator interpolator;

    SwipeAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Right;
        private int duration = 200;
        private Interpolator interpolator = new AccelerateInterpolator();

        public Builder setDirection(Direction d) { direction = d; return this; }
        public Builder setDuration(int ms) { duration = ms; return this; }
        public Builder setInterpolator(Interpolator i) { interpolator = i; return this; }
        public SwipeAnimationSetting build() { return new SwipeAnimationSetting(direction, duration, interpolator); }
    }
}
