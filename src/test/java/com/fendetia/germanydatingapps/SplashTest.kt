/*
 * Checks the splash screen's timed hand-off: nothing has started at 1999 ms, and at 2000 ms
 * SuperMain is started and the splash finishes.
 */
package com.fendetia.germanydatingapps

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Test
    fun opensSuperMainAndFinishesAfterTwoSeconds() {
        // Unpaused, each frame of the endless ripple animation moves the clock on, past the 2 s delay.
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(1999))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
        // The one extra millisecond reaches exactly two seconds, pinning the delay.
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(SuperMain::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
