/*
 * Tests the start screen: its progress bar while the banner loads, the search button and the start
 * dialog shown until the policy is accepted, the interstitial before MainActivity, and the consent
 * status stored when the consent form errors. launch() stops after resume without idling, so each
 * test can see the state before the banner answers. storePriv() writes the same priv preference
 * the policy screens write, which lets search go straight on.
 */
package com.fendetia.germanydatingapps

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SuperMainTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // setup() would idle the looper and let the banner answer before the test can look.
    private fun launch() = Robolectric.buildActivity(SuperMain::class.java).create().start().resume().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun storePriv() = app.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("priv", "accepted").commit()
    private fun started(a: SuperMain) = shadowOf(a).nextStartedActivity?.component?.className

    @Before fun online() = setNetwork(true)
    @After fun reset() { MobileAds.fill = false; MobileAds.showFails = false }

    @Test
    fun bannerAnswerHidesProgressThenSearchShowsStartDialogOrOpensMain() {
        val first = launch()
        // The banner hasn't answered yet, so progress is still showing.
        assertEquals(View.VISIBLE, first.progressBar.visibility)
        idle()
        assertEquals(View.GONE, first.progressBar.visibility)
        // Dismissed first so the search click can be seen to show the same dialog again.
        first.startDialog.dismiss()
        first.searchBtn.performClick()
        assertSame(first.startDialog, ShadowDialog.getLatestDialog())
        assertTrue(first.startDialog.isShowing)
        assertNull(started(first))

        // With priv stored, a new launch shows no dialog and search opens MainActivity.
        storePriv()
        val returning = launch()
        idle()
        assertFalse(returning.startDialog.isShowing)
        returning.searchBtn.performClick()
        assertEquals(MainActivity::class.java.name, started(returning))
    }

    @Test
    fun startDialogGotoppOpensNewPrivacyPolicy() {
        val a = launch()
        idle()
        a.startDialog.findViewById<Button>(R.id.gotopp)!!.performClick()
        assertEquals(NewPrivacyPolicy::class.java.name, started(a))
    }

    @Test
    fun searchWaitsForBannerAnswerAndNeedsNetwork() {
        storePriv()
        val a = launch()
        a.searchBtn.performClick()
        // Before the banner answers, search only toasts and starts nothing.
        assertEquals("Please wait while the app is processing!", ShadowToast.getTextOfLatestToast())
        assertNull(started(a))
        idle()
        setNetwork(false)
        a.searchBtn.performClick()
        assertEquals("We need network connection to proceed!", ShadowToast.getTextOfLatestToast())
        assertNull(started(a))
    }

    @Test
    fun loadedInterstitialShowsAndOpensMainOnDismissal() {
        MobileAds.fill = true
        storePriv()
        val a = launch()
        idle()
        a.searchBtn.performClick()
        // A loaded ad holds MainActivity back until the looper runs.
        assertNull(started(a))
        idle()
        assertEquals(MainActivity::class.java.name, started(a))
    }

    @Test
    fun interstitialThatFailsToShowStillOpensMain() {
        MobileAds.fill = true
        MobileAds.showFails = true
        storePriv()
        val a = launch()
        idle()
        a.searchBtn.performClick()
        idle()
        assertEquals(MainActivity::class.java.name, started(a))
        // After the failed show, the interstitial reference is null.
        assertNull(a.mInterstitialAd)
    }

    @Test
    fun consentFormErrorStoresPersonalizedOnlyWhenUnknown() {
        launch()
        idle()
        // A fresh consent status is UNKNOWN, so the form error stores PERSONALIZED.
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).consentStatus)

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED)
        launch()
        idle()
        // A status already set is kept when the form errors again.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).consentStatus)
    }
}
