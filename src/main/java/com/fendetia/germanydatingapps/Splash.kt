/*
 * Shows a splash screen with a ripple animation, then after 2000 ms opens SuperMain and finishes
 * itself so Back does not return to it. The delayed post is cleared in onDestroy.
 */
package com.fendetia.germanydatingapps

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.skyfishjy.library.RippleBackground

class Splash : AppCompatActivity() {
    internal var myCounter: CountDownTimer? = null
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, so the delayed run is on the UI thread.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()
        val rippleBackground = findViewById<RippleBackground>(R.id.content)
        rippleBackground.startRippleAnimation()
        handler.postDelayed(object : Runnable {
            override fun run() {
                val intent = Intent(this@Splash,SuperMain::class.java)
                startActivity(intent)
                finish()
            }
        }, 2000)

    }

    // Leaving during the delay (Back) cancels it, so SuperMain does not open after the user left.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
