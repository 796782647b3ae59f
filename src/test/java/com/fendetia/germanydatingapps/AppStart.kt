/*
 * Walks the app's chain of started screens in one JVM test. Each pass builds the current activity
 * up to resumed, advances the main looper three seconds, then takes the next intent the app asked
 * to start. The walk ends when no activity was requested or after five starts, so screens that
 * start each other in a cycle can't loop forever.
 */
package com.fendetia.germanydatingapps

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start, with Robolectric as the Android host: resolves the launcher activity from the
 * manifest, starts it with Wi-Fi connected, runs the main looper past the splash delay and starts,
 * as the host would, each activity the app asks for, printing each one.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        setNetwork(true)
        // Null when the manifest has no launcher activity; the loop then never runs.
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var started = 0
        // started++ compares before incrementing, so passes run with started at 0 to 4: at most
        // five activities.
        while (next != null && started++ < 5) {
            val name = next.component!!.className
            println("Started activity: $name")
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup()
            // If the idle is shorter than a screen's delay, its intent isn't queued yet,
            // nextStartedActivity is null and the walk stops early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            next = shadowOf(app).nextStartedActivity
        }
    }
}
