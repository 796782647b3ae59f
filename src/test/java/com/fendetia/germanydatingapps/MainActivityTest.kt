/*
 * Drives the card-swiping main screen through buttons, taps and synthetic touch drags, then checks
 * the stack position, started intents, dialogs, toasts and how often ads show. The getters stack,
 * top, adapter and topCard re-read a on every use, so they follow whichever activity start() built
 * last. The main looper is idled after each press so posted callbacks, ad answers and swipe
 * animations finish before the asserts. The network is set online before each test and the ad fill
 * switches are cleared after, since both are global across tests.
 */
package com.fendetia.germanydatingapps

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var a: MainActivity
    private val stack get() = a.findViewById<CardStackView>(R.id.card_stack_view)
    private val top get() = (stack.layoutManager as CardStackLayoutManager).topPosition
    private val adapter get() = stack.adapter as CardStackAdapter
    private val topCard: View
        get() = (0 until stack.childCount).map { stack.getChildAt(it) }.single { stack.getChildAdapterPosition(it) == top }
    private val topName get() = text(topCard, R.id.item_name)
    /**
     * Toast text every offline path is expected to show.
     */
    private val offline = "We need network connection to proceed!"

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The extra idle flushes work posted during resume, such as the first ad answer.
     */
    private fun start() { a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); idle() }
    private fun tap(v: View?) { v!!.performClick(); idle() }
    private fun btn(id: Int) = tap(a.findViewById(id))
    /**
     * Opens the message dialog and presses cancel, the path to the chat that also counts as an ad
     * point.
     */
    private fun cancelMessage() { btn(R.id.message_button); tap(a.messageDialog.findViewById(R.id.cancel)) }
    private fun next(): Intent? = shadowOf(a).nextStartedActivity
    /**
     * A null intent gives a null class name, so an assertEquals on a name fails instead of
     * throwing.
     */
    private fun Intent?.opens() = this?.component?.className

    /**
     * Feeds the stack one gesture from its centre: down at offset 0, moves at half and full
     * offset, up at full offset, all with one timestamp. E.g. dx = 0.3 × width ends 30% of the
     * width right of centre, which counts as a swipe; 0.1 × width snaps back.
     */
    private fun drag(dx: Float, dy: Float) {
        val cx = stack.width / 2f
        val cy = stack.height / 2f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to .5f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)
            .forEach { (act, f) -> MotionEvent.obtain(t, t, act, cx + dx * f, cy + dy * f, 0).also { stack.dispatchTouchEvent(it); it.recycle() } }
        idle()
    }

    /** Counts MoPub shows and failed loads, passing every call on to the activity. */
    private fun countMoPub(): IntArray {
        val n = IntArray(2)
        // The activity itself is the MoPub listener; it is kept as l so the wrapper can pass calls
        // on.
        val l: MoPubInterstitial.InterstitialAdListener = a
        // Delegation by l forwards every other callback unchanged; shown adds to n[0] and failed
        // to n[1], and both are then passed on too.
        a.moPubInterstitial.interstitialAdListener = object : MoPubInterstitial.InterstitialAdListener by l {
            override fun onInterstitialShown(i: MoPubInterstitial?) { n[0]++; l.onInterstitialShown(i) }
            override fun onInterstitialFailed(i: MoPubInterstitial?, e: MoPubErrorCode?) { n[1]++; l.onInterstitialFailed(i, e) }
        }
        return n
    }

    @Before fun online() = setNetwork(true)

    @After fun noFill() { MobileAds.fill = false; MobileAds.showFails = false; MoPub.fill = false }

    @Test fun topCardShowsProfileAndLikeSkipAndDragSwipe() {
        start()
        val card = topCard
        val spot = adapter.spots[0]
        assertEquals(spot.name, text(card, R.id.item_name))
        assertEquals(spot.city, text(card, R.id.item_city))
        // The field named city carries the age text: two digits, then " Years".
        assertTrue(spot.city.matches(Regex("\\d\\d Years")))
        assertEquals("Online", text(card, R.id.onlineStatusText))
        assertEquals(R.drawable.greendot, shadowOf(card.findViewById<ImageView>(R.id.onlineStatusSymbol).drawable).createdFromResId)
        btn(R.id.like_button)
        assertEquals(1, top)
        // A liked card leaves to the right past the stack's width; a skipped card leaves to the
        // left.
        assertTrue(card.translationX > stack.width)
        val second = topCard
        btn(R.id.skip_button)
        assertEquals(2, top)
        assertTrue(second.translationX < -stack.width)
        // A drag of 30% of the width counts as a swipe and advances top like the buttons do.
        drag(.3f * stack.width, 0f)
        assertEquals(3, top)
    }

    @Test fun rewindBringsSwipedCardBack() {
        start()
        val name = topName
        btn(R.id.like_button)
        assertEquals(1, top)
        btn(R.id.rewind_button)
        assertEquals(0, top)
        assertEquals(name, topName)
        // The activity's name field follows the rewind back to the first card.
        assertEquals(name, a.name)
    }

    @Test fun fiveCardsLeftAppendsFreshBatch() {
        start()
        val n = adapter.itemCount
        val shown = adapter.spots.map { it.id }
        // Likes until five cards remain after top, checking that no batch is added before then.
        // E.g. with n = 20 the loop stops at top = 15, and only then must the list have grown.
        while (top < n - 5) { assertEquals(n, adapter.itemCount); btn(R.id.like_button) }
        val ids = adapter.spots.map { it.id }
        assertTrue(ids.size > n)
        // Earlier cards keep their order and ids, and the appended ids repeat none of them.
        assertEquals(shown, ids.take(n))
        assertEquals(ids.size, ids.toSet().size)
        // The visible top card still matches the spot at top, so appending didn't shift positions.
        assertEquals(adapter.spots[top].name, topName)
    }

    @Test fun infoOpensDetailOfThatCard() {
        start()
        // Liking first puts a card other than index 0 on top, so the extras must come from the
        // current top.
        btn(R.id.like_button)
        val spot = adapter.spots[top]
        tap(topCard.findViewById(R.id.info))
        val i = next()!!
        assertEquals(DetailedActivity::class.java.name, i.opens())
        assertEquals(spot.imgId, i.getIntExtra("image", 0))
        assertEquals(spot.name, i.getStringExtra("name"))
        // The age extra carries spot.city, the age text.
        assertEquals(spot.city, i.getStringExtra("age"))
        assertEquals(spot.message, i.getStringExtra("message"))
    }

    @Test fun reportChoiceOpensAfterReportWhichOkCloses() {
        start()
        // Both report choices run on the same activity, one after the other.
        for (choice in listOf(R.id.reportImage, R.id.reportUser)) {
            tap(topCard.findViewById(R.id.main_report))
            val report = ShadowDialog.getLatestDialog()
            assertTrue(report.isShowing)
            tap(report.findViewById(choice))
            val after = ShadowDialog.getLatestDialog()
            assertFalse(report.isShowing)
            assertTrue(after.isShowing)
            tap(after.findViewById(R.id.ok))
            assertFalse(after.isShowing)
        }
    }

    @Test fun messageCancelOpensChatWithTopNameAndRateOpensMarket() {
        start()
        btn(R.id.like_button)
        btn(R.id.message_button)
        assertTrue(a.messageDialog.isShowing)
        tap(a.messageDialog.findViewById(R.id.cancel))
        assertFalse(a.messageDialog.isShowing)
        val chat = next()
        assertEquals(MessageActivity::class.java.name, chat.opens())
        assertEquals(topName, chat!!.getStringExtra("name"))
        btn(R.id.message_button)
        tap(a.messageDialog.findViewById(R.id.rateApp))
        assertFalse(a.messageDialog.isShowing)
        val market = next()!!
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.fendetia.germanydatingapps", market.dataString)
    }

    @Test fun offlineSwipeMessageAndCancelReturnToSuperMain() {
        // Three ways to go offline: before a like, before the message press, and after the dialog
        // is open but before cancel. Each builds a new activity, and the toast count is expected
        // to reach k + 1 because toasts from earlier passes in the same test are still counted.
        val ways = listOf<() -> Unit>(
            { setNetwork(false); btn(R.id.like_button) },
            { setNetwork(false); btn(R.id.message_button); assertFalse(a.messageDialog.isShowing) },
            { btn(R.id.message_button); setNetwork(false); tap(a.messageDialog.findViewById(R.id.cancel)) })
        ways.forEachIndexed { k, way ->
            setNetwork(true)
            start()
            way()
            assertEquals(k + 1, ShadowToast.shownToastCount())
            assertEquals(offline, ShadowToast.getTextOfLatestToast())
            // Every way leaves for SuperMain and finishes this screen.
            assertEquals(SuperMain::class.java.name, next().opens())
            assertTrue(a.isFinishing)
        }
    }

    /**
     * Offline, rewind and report only toast: the card isn't restored, no dialog shows, nothing
     * starts and the screen stays.
     */
    @Test fun offlineRewindAndReportOnlyToast() {
        start()
        btn(R.id.like_button)
        setNetwork(false)
        btn(R.id.rewind_button)
        // top stays 1, so the rewind didn't happen.
        assertEquals(1, top)
        tap(topCard.findViewById(R.id.main_report))
        assertEquals(0, ShadowDialog.getShownDialogs().size)
        setNetwork(true)
        tap(topCard.findViewById(R.id.main_report))
        setNetwork(false)
        // The report dialog was opened online and the choice is made offline, so no after-report
        // dialog shows and only one dialog exists.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.reportUser))
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        // Three toasts: the rewind, the first report tap and the report choice.
        assertEquals(3, ShadowToast.shownToastCount())
        assertEquals(offline, ShadowToast.getTextOfLatestToast())
        assertNull(next())
        assertFalse(a.isFinishing)
    }

    /**
     * With fill on, the first info view of each card opens the detail at once and the second only
     * after the looper runs the loaded interstitial. With fill off, every info tap opens the
     * detail at once.
     */
    @Test fun secondInfoViewGoesThroughLoadedInterstitialElseOpensAtOnce() {
        MobileAds.fill = true
        start()
        repeat(2) {
            val name = topName
            val info = topCard.findViewById<View>(R.id.info)
            // No idle here: the intent must already be queued, so this view isn't waiting on an
            // ad.
            info.performClick()
            assertEquals(name, next()!!.getStringExtra("name"))
            info.performClick()
            // Nothing has started yet; the detail opens only once the looper runs the ad.
            assertNull(next())
            idle()
            assertEquals(name, next()!!.getStringExtra("name"))
            btn(R.id.like_button)
        }
        MobileAds.fill = false
        start()
        repeat(2) { tap(topCard.findViewById(R.id.info)); assertEquals(DetailedActivity::class.java.name, next().opens()) }
    }

    @Test fun readyMoPubShowsOnFirstThenEveryThirdSwipeAndEverySecondRewindAndCancel() {
        MoPub.fill = true
        start()
        val n = countMoPub()
        // Show counts read after each like: shows at the 1st and 4th like.
        assertEquals(listOf(1, 1, 1, 2), List(4) { btn(R.id.like_button); n[0] })
        // Rewinds continue the count: shows at the 1st, 2nd and 4th rewind.
        assertEquals(listOf(2, 3, 3, 4), List(4) { btn(R.id.rewind_button); n[0] })
        // Each pair is whether any activity was started and the show count after that cancel.
        assertEquals(listOf(true to 5, false to 5, true to 6), List(3) { cancelMessage(); (next() != null) to n[0] })
    }

    /**
     * With fill off every load fails, so failures count the due points after start: two likes give
     * 2, three rewinds bring it to 4, two cancels to 6, with no shows, and each cancel still opens
     * the chat at once.
     */
    @Test fun unreadyMoPubIsReloadedOnEachDueSwipeRewindAndCancel() {
        start()
        val n = countMoPub()
        repeat(2) { btn(R.id.like_button) }
        assertEquals(2, n[1])
        repeat(3) { btn(R.id.rewind_button) }
        assertEquals(4, n[1])
        repeat(2) { cancelMessage(); assertEquals(MessageActivity::class.java.name, next().opens()) }
        assertEquals(listOf(0, 6), n.toList())
    }

    @Test fun cancelThroughLoadedAdMobReachesChatOnDismissalOrFailedShow() {
        MobileAds.fill = true
        start()
        btn(R.id.message_button)
        // The click isn't idled, so with a loaded ad the chat waits until the looper runs.
        a.messageDialog.findViewById<View>(R.id.cancel).performClick()
        assertNull(next())
        idle()
        assertEquals(MessageActivity::class.java.name, next().opens())
        // With showFails on, the first cancel (idled) starts nothing and the second opens the
        // chat, leaving mInterstitialAd2 null.
        MobileAds.showFails = true
        cancelMessage()
        assertNull(next())
        cancelMessage()
        assertEquals(MessageActivity::class.java.name, next().opens())
        assertNull(a.mInterstitialAd2)
    }

    /**
     * checkActivities(true) makes startActivity fail for intents nothing resolves, so the market
     * intent can't open. Only the web intent, resolved to a made-up browser, is started, and
     * exactly once.
     */
    @Test fun rateFallsBackToWebStoreWithoutMarketApp() {
        start()
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fendetia.germanydatingapps"))
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Browser" } }
        shadowOf(a.packageManager).addResolveInfoForIntent(web, browser)
        shadowOf(a.application).checkActivities(true)
        btn(R.id.message_button)
        tap(a.messageDialog.findViewById(R.id.rateApp))
        assertEquals(web.dataString, next()!!.dataString)
        assertNull(next())
    }

    /**
     * Neither a short horizontal drag nor a purely vertical one counts as a swipe; after idling,
     * the card is back at zero offset.
     */
    @Test fun shortOrVerticalDragSnapsBack() {
        start()
        val card = topCard
        drag(-.1f * stack.width, 0f)
        assertEquals(0, top)
        assertEquals(0f, card.translationX)
        drag(0f, .5f * stack.height)
        assertEquals(0, top)
        assertEquals(0f, card.translationY)
    }
}
