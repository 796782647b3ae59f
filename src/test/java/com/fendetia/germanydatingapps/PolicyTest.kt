/*
 * Tests the accept button of the two privacy policy screens. Accepting stores priv = accepted in
 * the myPref preferences, starts the next screen (MainActivity from NewPrivacyPolicy, Splash from
 * PrivacyPolicy) and finishes. On the new screen, accepting first waits for the banner to answer
 * and needs network, and a loaded interstitial delays the start until the looper runs it.
 */
package com.fendetia.germanydatingapps

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PolicyTest {
    // setup() would idle the looper and let the banner answer before the test can look.
    private fun launch() = Robolectric.buildActivity(NewPrivacyPolicy::class.java).create().start().resume().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val app get() = RuntimeEnvironment.getApplication()
    private fun priv() = app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("priv", null)
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Before fun online() = setNetwork(true)
    @After fun reset() { MobileAds.fill = false; MobileAds.showFails = false }

    @Test
    fun newPolicyAcceptStoresPrivOpensMainAndFinishes() {
        val a = launch()
        // Idling lets the banner answer, after which accept goes through.
        idle()
        a.accepted.performClick()
        assertEquals("accepted", priv())
        assertEquals(MainActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun oldPolicyAcceptStoresPrivOpensSplashAndFinishes() {
        val a = Robolectric.buildActivity(PrivacyPolicy::class.java).setup().get()
        a.accepted.performClick()
        assertEquals("accepted", priv())
        assertEquals(Splash::class.java.name, started(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun acceptWaitsForBannerAnswerAndNeedsNetwork() {
        val a = launch()
        // Before the banner answers, accept only shows a wait toast.
        a.accepted.performClick()
        assertEquals("Please wait while the app is processing!", ShadowToast.getTextOfLatestToast())
        idle()
        setNetwork(false)
        a.accepted.performClick()
        assertEquals("We need network connection to proceed!", ShadowToast.getTextOfLatestToast())
        // Neither refused press stores the choice, starts anything or finishes.
        assertNull(priv())
        assertNull(started(a))
        assertFalse(a.isFinishing)
    }

    @Test
    fun loadedInterstitialOpensMainOnDismissal() {
        MobileAds.fill = true
        val a = launch()
        idle()
        a.accepted.performClick()
        // With an ad loaded, priv is stored at once, but MainActivity starts only after idling.
        assertEquals("accepted", priv())
        assertNull(started(a))
        assertFalse(a.isFinishing)
        idle()
        assertEquals(MainActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun interstitialThatFailsToShowStillOpensMain() {
        MobileAds.fill = true
        MobileAds.showFails = true
        val a = launch()
        idle()
        a.accepted.performClick()
        // Even when the ad fails to show, this idle starts MainActivity.
        idle()
        assertEquals(MainActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
    }
}
