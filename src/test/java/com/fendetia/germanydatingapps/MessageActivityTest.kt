/*
 * Exercises the chat screen started with a name extra: sending through the EditText and send
 * button, reading rows back from the RecyclerView, offline handling, MoPub show counts, native ad
 * mapping and sizes, and the report dialogs. rows() idles 100 ms first so new rows are laid out,
 * and it reads only rows attached as children. mapUnifiedNativeAdToLayout is called directly on an
 * inflated native_ad view, with a UnifiedNativeAd built from headline, call to action, icon and
 * advertiser.
 */
package com.fendetia.germanydatingapps

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.NetworkInfo
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubInterstitial
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {
    @Before fun online() = setNetwork(true)
    @After fun reset() { MoPub.fill = false }

    private fun start(name: String = "Anna") = Robolectric.buildActivity(MessageActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MessageActivity::class.java).putExtra("name", name)).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun send(a: MessageActivity, text: String) {
        a.findViewById<EditText>(R.id.editText).setText(text)
        a.findViewById<View>(R.id.send).performClick()
        idle()
    }

    private fun rows(a: MessageActivity): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.message_text).text.toString() }
    }

    private fun adView(a: MessageActivity) = a.layoutInflater.inflate(R.layout.native_ad, null) as UnifiedNativeAdView

    @Test
    fun nameCommasBecomeSpacesAndSendsAddRowsInOrder() {
        val a = start("Anna, ")
        // Each comma becomes a space: "Anna, " has a comma and then a space, so the result ends in
        // two spaces.
        assertEquals("Anna  ", a.findViewById<TextView>(R.id.girlName).text.toString())
        send(a, "Hallo")
        send(a, "Wie geht's?")
        assertEquals(listOf("Hallo", "Wie geht's?"), rows(a))
        // The input field is cleared after each send.
        assertEquals("", a.findViewById<EditText>(R.id.editText).text.toString())
    }

    @Test
    fun emptyMessageToastsAndEmptyNameShowsPlaceholder() {
        val a = start("")
        // An empty name shows a placeholder in its place.
        assertEquals("Not Available!", a.findViewById<TextView>(R.id.girlName).text.toString())
        send(a, "")
        assertEquals("Message can't be empty!", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), rows(a))
    }

    @Test
    fun offlineSendToastsAndCloses() {
        val a = start()
        setNetwork(false)
        send(a, "Hallo")
        assertEquals("Internet connection not working, please try again later!", ShadowToast.getTextOfLatestToast())
        // An offline send finishes the activity and adds no row.
        assertTrue(a.isFinishing)
        assertEquals(emptyList<String>(), rows(a))
    }

    @Test
    fun moPubShowsOnlyWhenReadyAndThenEverySecondSend() {
        val a = start()
        idle()
        val events = mutableListOf<String>()
        // A dynamic proxy records each callback name, then invokes the same method on the
        // activity, which is the real listener.
        a.moPubInterstitial.setInterstitialAdListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(MoPubInterstitial.InterstitialAdListener::class.java)) { _, m, args ->
            events += m.name; m.invoke(a, *args); null } as MoPubInterstitial.InterstitialAdListener)
        send(a, "1")
        // Not ready on send 1: a failed load is reported instead of a show.
        assertEquals(listOf("onInterstitialFailed"), events)
        MoPub.fill = true
        // Send 2 with fill on loads the ad but doesn't show it yet.
        send(a, "2")
        assertFalse("onInterstitialShown" in events)
        assertTrue(a.moPubInterstitial.isReady)
        val shown = listOf(3, 4, 5).map { send(a, "$it"); events.count { e -> e == "onInterstitialShown" } }
        // Sends 3, 4 and 5 give show counts 1, 1, 2: shows at the 3rd and 5th sends, every second
        // one.
        assertEquals(listOf(1, 1, 2), shown)
    }

    @Test
    fun nativeAdFillsItsViews() {
        val a = start()
        val v = adView(a)
        // Any drawable will do; assertSame checks that the icon is set as given, not a different
        // object.
        val icon = ColorDrawable(0)
        val ad = UnifiedNativeAd("Meet now", "Install", UnifiedNativeAd.Image(icon), "Acme")
        a.mapUnifiedNativeAdToLayout(ad, v)
        assertEquals("Meet now", v.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertEquals("Install", v.findViewById<Button>(R.id.ad_call_to_action).text.toString())
        assertSame(icon, v.findViewById<ImageView>(R.id.ad_icon).drawable)
        assertEquals("Acme", v.findViewById<TextView>(R.id.ad_advertiser).text.toString())
        assertSame(ad, v.nativeAd)
    }

    @Test
    fun nativeAdWithoutOptionalAssetsHidesTheirViews() {
        val a = start()
        val v = adView(a)
        // Null optional assets hide their views, while the headline stays visible.
        a.mapUnifiedNativeAdToLayout(UnifiedNativeAd("Meet now", null, null, null), v)
        for (id in listOf(R.id.ad_call_to_action, R.id.ad_icon, R.id.ad_advertiser))
            assertEquals(View.GONE, v.findViewById<View>(id).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ad_headline).visibility)
    }

    /**
     * Maps an ad with no icon image and returns icon width and height in dp and headline size in
     * sp for the current configuration, dividing pixels by density and by one sp in pixels.
     */
    private fun mappedSizes(): List<Float> {
        val a = start()
        val v = adView(a)
        a.mapUnifiedNativeAdToLayout(UnifiedNativeAd("h", "c", null, "a"), v)
        val lp = v.findViewById<View>(R.id.ad_icon).layoutParams
        val dm = a.resources.displayMetrics
        return listOf(lp.width / dm.density, lp.height / dm.density,
            v.findViewById<TextView>(R.id.ad_headline).textSize / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, dm))
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    fun nativeAdShrinksOnlyUnderFivePointTwoInches() {
        // 320×480 dp at mdpi (160 dpi) is 2×3 inches, about 3.6 in diagonal: icon 32 dp, headline
        // 14 sp.
        assertEquals(listOf(32f, 32f, 14f), mappedSizes())
        RuntimeEnvironment.setQualifiers("w400dp-h900dp")
        // 400×900 dp at the default mdpi is about 2.5×5.6 inches, over 6 in diagonal: icon 48 dp,
        // headline 16 sp.
        assertEquals(listOf(48f, 48f, 16f), mappedSizes())
    }

    @Test
    fun reportChoiceLeadsToAfterReportWhichOkCloses() {
        val a = start()
        a.findViewById<View>(R.id.message_report).performClick()
        val report = ShadowDialog.getLatestDialog()
        assertTrue(report.isShowing)
        report.findViewById<View>(R.id.reportImage).performClick()
        val after = ShadowDialog.getLatestDialog()
        assertFalse(report.isShowing)
        assertTrue(after !== report && after.isShowing)
        after.findViewById<View>(R.id.ok).performClick()
        assertFalse(after.isShowing)
    }
}
