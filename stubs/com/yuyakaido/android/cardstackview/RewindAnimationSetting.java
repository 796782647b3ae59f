// Small replacement for the CardStackView library: rewind animation setting, used by CardStackView.rewind().
package com.yuyakaido.android.cardstackview;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Unlike the library's class, this one implements no AnimationSetting interface and has no
 * getters, so callers read the fields directly.
 */
public class RewindAnimationSetting {
    final Direction direction;
    final int duration;
    final Interpolator interpolator;

    RewindAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Bottom;
        private int duration = 200;
        private Interpolator interpolator = new DecelerateInterpolator();

        public Builder setDirection(Direction d) { direction = d; return this; }
        public Builder setDuration(int ms) { duration = ms; return this; }
        public Builder setInterpolator(Interpolator i) { interpolator = i; return this; }
        public RewindAnimationSetting build() { return new RewindAnimationSetting(direction, duration, interpolator); }
    }
}
