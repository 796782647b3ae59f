/*
 * Shows a swipeable stack of profile cards and mixes full-screen and banner ads in with the user's
 * taps and swipes. onCreate builds the card stack, wires up the buttons and the message dialog,
 * starts two AdMob interstitial loads and one MoPub interstitial load, and adds an adaptive banner
 * whose progress bar hides once the banner loads, fails or is seen. Swipes, rewinds and the
 * dialog's cancel button each keep their own counter, and that counter decides when to show a
 * ready interstitial or start another load. The swipe, message and cancel paths check for a Wi-Fi
 * or mobile connection first; when offline they show a toast, move to SuperMain and finish this
 * activity, while the rewind button only shows the toast. Cards come from createSpots() in random
 * batches of 40, a new batch is appended as the stack nears its end, and goNext() passes the name
 * of the card that last appeared to MessageActivity.
 */
package com.fendetia.germanydatingapps

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil

import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.RewindAnimationSetting
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import java.util.Random

/**
 * The activity is its own CardStackListener (it is passed to the layout manager) and its own MoPub
 * interstitial listener. Card events and MoPub load and dismiss events therefore all arrive as
 * methods here, where they can read and reset the activity's counters directly.
 */
class MainActivity : AppCompatActivity(), CardStackListener, MoPubInterstitial.InterstitialAdListener {

    /**
     * Filled by requestInterstitial() when a load succeeds. It is set back to null when its ad
     * starts showing or when a load fails, and it is replaced after the next successful load.
     */
    var mInterstitialAd : InterstitialAd? = null
    /**
     * Holds the interstitial that the dialog's cancel button shows. It is null before the first
     * load finishes, and again after the ad shows, fails to show or fails to load; the cancel
     * listener checks it for null before calling show().
     */
    var mInterstitialAd2 : InterstitialAd? = null

    /**
     * Resolved by findViewById on first use, so it must not be touched before setContentView in
     * onCreate. initialize() is the first place that reads it.
     */
    private val cardStackView by lazy { findViewById<CardStackView>(R.id.card_stack_view) }
    /**
     * Created on first use with this activity as both context and CardStackListener. This is how
     * swipe, rewind, cancel and appear events reach the override methods below.
     */
    private val manager by lazy { CardStackLayoutManager(this, this) }
    /**
     * Built on first access, which calls createSpots() for the opening batch of 40 cards.
     * initialize() triggers that access when it assigns the adapter to the view.
     */
    private val adapter by lazy { CardStackAdapter(this, createSpots()) }
    /**
     * Switches between 0 and 1 on online rewind taps. A tap that finds 1 tries the MoPub
     * interstitial, so at best an ad can show on every second rewind.
     */
    var rewindCheck: Int = 0

    /**
     * Created in setupButton() with the custom_dialog layout. The message button shows it, and
     * both of its own buttons cancel it.
     */
    lateinit var messageDialog: Dialog
    /**
     * Overwritten in onCardAppeared() with the text of the card that appeared, then sent by
     * goNext() as the "name" extra.
     */
    var name: String = " "

    /**
     * Counts online swipes toward the next MoPub attempt. Only a shown ad resets it; the full
     * sequence is described on onCardSwiped().
     */
    var swipeCounter: Int = 3
    /**
     * Counts online cancel taps toward the next interstitial attempt. Only a shown ad, AdMob or
     * MoPub, sets it back to 0.
     */
    var cancelCounter: Int = 3
    /**
     * A single generator for the activity, reused by every createSpots() call, so each batch draws
     * a fresh random selection.
     */
    var rand = Random()
    /**
     * Assigned in onCreate before the banner can report back. Every banner callback that ends the
     * loading state hides it.
     */
    lateinit var progressBar: ProgressBar
    /**
     * Built in code rather than inflated, then added to ad_view_container. loadBanner() gives it
     * its ad unit and size.
     */
    lateinit var mAdView : AdView


    /**
     * Created in onCreate with this activity as its listener. isReady is checked before every
     * show(), and load() is called whenever it is not ready and again after each dismiss.
     */
    lateinit var moPubInterstitial: MoPubInterstitial

    /**
     * setContentView must come first, because the lazy view lookups and setupButton() both read
     * views from this layout. setupButton() also creates messageDialog, which the later button
     * callbacks depend on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setupCardStackView()
        setupButton()

        // Starts two separate AdMob interstitial loads at once. The first request carries the
        // consent extras; the second, used by the dialog's cancel button, does not.
        requestInterstitial()
        requestInterstitial2()

        // MoPub is initialised with a null completion listener. The interstitial is then created
        // with this activity as listener and starts loading right away, and its result arrives in
        // onInterstitialLoaded() or onInterstitialFailed().
        MoPub.initializeSdk(this, SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build(), null)
        moPubInterstitial = MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID")
        moPubInterstitial.interstitialAdListener = this
        moPubInterstitial.load()

        progressBar = findViewById(R.id.pb)
        // The banner view is placed into ad_view_container before loadBanner() measures that
        // container to get the adaptive size.
        mAdView = AdView(this)
        val adContainer = findViewById<FrameLayout>(R.id.ad_view_container)
        adContainer.addView(mAdView)

        // The container has not been laid out yet at this point, so the adSize getter falls back
        // to the full display width.
        loadBanner()

        // The listener is attached after loadAd has been called. Whichever comes first of load,
        // failure or impression hides the progress bar, and the other events do nothing.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                progressBar.visibility = View.GONE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Gone the progress bar when ad failed to load
                progressBar.visibility = View.GONE
                super.onAdFailedToLoad(adError)
            }

            override fun onAdImpression() {
                // Gone the progress bar when the ad is seen
                progressBar.visibility = View.GONE
                super.onAdImpression()
            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {
            }
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Only logs the drag. The counters change only once a swipe completes, in onCardSwiped().
     */
    override fun onCardDragging(direction: Direction, ratio: Float) {
        Log.d("CardStackView", "onCardDragging: d = ${direction.name}, r = $ratio")
    }



    /**
     * Ads only count swipes made while online. swipeCounter starts at 3, so the first swipe
     * already tries the MoPub interstitial. After a show it resets to 0, and later swipes go 0→1,
     * 1→2, then show on the third.
     */
    override fun onCardSwiped(direction: Direction) {
        // An offline swipe skips both the ad counter and the pagination check and leaves the
        // screen; by the time this callback runs, the swiped card is already gone.
        if (haveNetworkConnection()) {
            if (swipeCounter < 2) { swipeCounter++ }
            else {
                // If MoPub is not ready, the counter keeps its value. Every following online swipe
                // then retries the show and calls load() again, until an ad is shown and the
                // counter resets.
                if (moPubInterstitial.isReady) {
                    moPubInterstitial.show()
                    swipeCounter = 0
                }
                else { moPubInterstitial.load() }
            }



        // topPosition is the index of the new top card after this swipe. With a single 40-card
        // batch the check fires when it reaches 35, which leaves five cards; after paginate() the
        // list holds 80, so the next trigger is at 75.
        if (manager.topPosition == adapter.itemCount - 5) {
            paginate()
        }
        }
        else {
            // finish() removes this activity, so coming back from SuperMain does not resume this
            // card stack.
            Toast.makeText(this, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, SuperMain::class.java))
            finish()
        }
    }

    override fun onCardRewound() {
        Log.d("CardStackView", "onCardRewound: ${manager.topPosition}")
    }

    override fun onCardCanceled() {
        Log.d("CardStackView", "onCardCanceled: ${manager.topPosition}")
    }

    /**
     * Each time a card becomes the top card, its item_name text is copied into name, so goNext()
     * sends the text of the card that appeared most recently.
     */
    override fun onCardAppeared(view: View, position: Int) {
        val textView = view.findViewById<TextView>(R.id.item_name)
         name = textView.text.toString()

        Log.d("CardStackView", "onCardAppeared: ($position) ${textView.text}")
    }

    override fun onCardDisappeared(view: View, position: Int) {
        val textView = view.findViewById<TextView>(R.id.item_name)
        Log.d("CardStackView", "onCardDisappeared: ($position) ${textView.text}")
    }



    /**
     * Only delegates to initialize(), which configures the layout manager and attaches the
     * adapter.
     */
    private fun setupCardStackView() {
        initialize()
    }

    /**
     * Dialog.setContentView inflates the layout immediately. That is why the cancel and rateApp
     * buttons can be looked up and given listeners here, before the dialog is shown for the first
     * time.
     */
    private fun setupButton() {

        val messageButton: View = findViewById(R.id.message_button)
        messageDialog = Dialog(this, R.style.FullHeightDialog)
        messageDialog.setContentView(R.layout.custom_dialog)

        // Back or a touch outside the dialog dismisses it without running the cancel button's
        // listener, so cancelCounter and navigation are left untouched.
        messageDialog.setCancelable(true)



        val cancel_dialog = messageDialog.findViewById<Button>(R.id.cancel)
        val rate_app = messageDialog.findViewById<Button>(R.id.rateApp)




        // The dialog opens only while online. Offline, the user is sent to SuperMain and this
        // activity finishes, just as with an offline swipe.
        messageButton.setOnClickListener {

            if (haveNetworkConnection()) {
                messageDialog.show()
            }
            else {
                Toast.makeText(this, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
                val i = Intent(this, SuperMain::class.java)
                startActivity(i)
                finish()
            }
        }

        // Only online taps dismiss the dialog and run the counter logic. Offline taps go straight
        // to SuperMain.
        cancel_dialog.setOnClickListener {
            if (haveNetworkConnection()) {
                messageDialog.cancel()
                // cancelCounter starts at 3, so the first online tap takes the ad path. After an
                // AdMob show it resets to 0, so taps then alternate between closing only and an ad.
                if (cancelCounter < 1) { cancelCounter++ }
                else {
                    // When the AdMob ad shows, goNext() is not called here. Its dismiss callback
                    // in requestInterstitial2() opens MessageActivity after the ad closes, and its
                    // failed-show callback opens it at once.
                    if(mInterstitialAd2 != null) {
                        // Once the ad starts showing, its callback clears mInterstitialAd2. A
                        // replacement ad is requested only after this one is dismissed.
                        mInterstitialAd2!!.show(this)
                        this.cancelCounter = 0
                    }
                    else {
                        // With no AdMob ad loaded, a new load starts and MessageActivity opens at
                        // once. MoPub is also tried, and cancelCounter resets only if MoPub shows.
                        requestInterstitial2()
                        goNext()

                        // When MoPub is not ready, load() is started so that a later tap can find
                        // an ad ready. The counter keeps its value, so the next online tap takes
                        // the ad path again.
                        if (moPubInterstitial.isReady) {
                            moPubInterstitial.show()
                            cancelCounter = 0
                        }
                        else { moPubInterstitial.load() }
                    }
                }
            }
            else {
                Toast.makeText(this, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
                val i = Intent(this, SuperMain::class.java)
                startActivity(i)
                finish()
            }
        }

        // Cancels the dialog first, then opens the store listing for this app's own package
        // through the market scheme.
        rate_app.setOnClickListener {
            messageDialog.cancel()

            // The package name is read from the running application, so the store link follows
            // whatever package this build is installed under.
            val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices get the same
            // intent without it. NO_HISTORY keeps the store screen out of the back stack once the
            // user leaves it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
            } else {
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
            }
            // ActivityNotFoundException means no installed app handles the market scheme. The
            // fallback opens the same package's store page over http instead, which a browser can
            // handle.
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + applicationContext.packageName
                        )
                    )
                )
            }
        }

        // Skip and like share the manager's single swipe setting, so each button sets its own
        // direction before calling swipe(); without that, a skip would reuse the rightward setting
        // left by an earlier like. The resulting automatic swipe passes through onCardSwiped()
        // like a manual one, so it also counts toward ads.
        findViewById<View>(R.id.skip_button).setOnClickListener {
            // Uses 200 ms with an accelerating curve, so the card speeds up as it leaves to the
            // left.
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            cardStackView.swipe()
        }
        // Online, the rewind runs first, and then rewindCheck decides whether to try the MoPub
        // interstitial. Offline, the button only shows a toast and stays on this screen, unlike
        // the swipe and message paths.
        findViewById<View>(R.id.rewind_button).setOnClickListener {
            if (haveNetworkConnection()) {
                val setting = RewindAnimationSetting.Builder()
                    .setDirection(Direction.Bottom)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .build()
                manager.setRewindAnimationSetting(setting)
                // rewindCheck below advances on every online tap, whether or not rewind() actually
                // had a card to bring back.
                cardStackView.rewind()

                // Trace: from 0, a tap sets 1. The next tap finds 1, shows MoPub if it is ready
                // and resets to 0. If MoPub is not ready, that tap starts load() and leaves the
                // value at 1, so the following tap tries again.
                if (this.rewindCheck == 1) {
                    if (moPubInterstitial.isReady) {
                        moPubInterstitial.show()
                        rewindCheck = 0
                    }
                    else { moPubInterstitial.load() }
                }
                else {
                    rewindCheck = 1
                }

            }
            else {
                Toast.makeText(this, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            }
        }
        // Same as skip, but the card leaves to the right.
        findViewById<View>(R.id.like_button).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            cardStackView.swipe()
        }
    }

    /**
     * Configures the stack before the manager and adapter are attached, so the very first layout
     * already uses these values.
     */
    private fun initialize() {
        manager.setStackFrom(StackFrom.None)
        // Three cards are laid out at a time. The translation and scale intervals set how far each
        // card behind the top one is offset and how much it is shrunk.
        manager.setVisibleCount(3)
        manager.setTranslationInterval(8.0f)
        manager.setScaleInterval(0.95f)
        // A drag that ends below the 0.2 swipe threshold is cancelled: the card returns and
        // onCardCanceled() fires. While being dragged, a card tilts by at most 20 degrees.
        manager.setSwipeThreshold(0.2f)
        manager.setMaxDegree(20.0f)
        // Only left and right are accepted as swipe directions.
        manager.setDirections(Direction.HORIZONTAL)
        manager.setCanScrollHorizontal(true)
        manager.setCanScrollVertical(true)
        // AutomaticAndManual lets both finger drags and the skip and like buttons' swipe() calls
        // remove cards.
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        cardStackView.layoutManager = manager
        cardStackView.adapter = adapter
        (cardStackView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }



    /**
     * Appends a fresh 40-card batch after the existing cards. adapter.spots is replaced before
     * dispatchUpdatesTo, because DiffUtil's notifications make the RecyclerView read the adapter's
     * new size and items right away. Existing cards keep their indices, so topPosition still
     * points at the same card.
     */
    private fun paginate() {
        val old = adapter.spots

        // plus returns a new list, so old still holds the previous cards for the diff.
        val new = old.plus(createSpots())
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun reload() {
        val old = adapter.spots
        val new = createSpots()
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun addFirst(size: Int) {
        val old = adapter.spots
        val new = mutableListOf<Spot>().apply {
            addAll(old)
            for (i in 0 until size) {
                add(manager.topPosition, createSpot())
            }
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun addLast(size: Int) {
        val old = adapter.spots
        val new = mutableListOf<Spot>().apply {
            addAll(old)
            addAll(List(size) { createSpot() })
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun removeFirst(size: Int) {
        if (adapter.spots.isEmpty()) {
            return
        }

        val old = adapter.spots
        val new = mutableListOf<Spot>().apply { addAll(old) }
        for (i in 0 until size) {
            new.removeAt(manager.topPosition)
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun removeLast(size: Int) {
        if (adapter.spots.isEmpty()) {
            return
        }

        val old = adapter.spots
        val new = mutableListOf<Spot>().apply { addAll(old) }
        for (i in 0 until size) {
            new.removeAt(new.size - 1)
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun replace() {
        val old = adapter.spots
        val new = mutableListOf<Spot>().apply { addAll(old) }
        new.removeAt(manager.topPosition)
        new.add(manager.topPosition, createSpot())
        adapter.spots = new
        adapter.notifyItemChanged(manager.topPosition)
    }

    private fun swap() {
        val old = adapter.spots
        val new = mutableListOf<Spot>().apply { addAll(old) }
        val first = new.removeAt(manager.topPosition)
        val last = new.removeAt(new.size - 1)
        new.add(manager.topPosition, last)
        new.add(first)
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun createSpot(): Spot {
        return Spot(
            name = "Maria",
            city = "18 Years,",
            url = R.drawable.image1,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
    }

    /**
     * Each call builds a fresh batch for the initial adapter list and for paginate(), so paginate()
     * appends new cards and leaves the shown ones as they are.
     */
    private fun createSpots(): List<Spot> {
        // Every Spot below is built anew on each call, so separate batches never share Spot
        // instances, even when they repeat a profile.
        val spots = ArrayList<Spot>()
        // Each profile pairs an age caption (stored in city), one drawable and the shared
        // description. The variable numbering skips 15 and 16.
        val spot1 = Spot(
            name = "ACHIMA, ",
            city = "18 Years",
            url = R.drawable.image1,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true

        )

        val spot2 = Spot(
            name = "ADELHEIT, ",
            city = "26 Years",
            url = R.drawable.image2,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true)

        val spot3 = Spot(
            name = "AGATA, ",
            city = "23 Years",
            url = R.drawable.image3,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true)

        val spot4 = Spot(
            name = "ALOÏSIA, ",
            city = "25 Years",
            url = R.drawable.image4,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true)

        val spot5 = Spot(
            name = "CÄCILIA, ",
            city = "20 Years",
            url = R.drawable.image5,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true)

        val spot6 = Spot(
            name = "CARLA, ",
            city = "19 Years",
            url = R.drawable.image6,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true)

        val spot7 = Spot(
            name = "ELISA, ",
            city = "28 Years",
            url = R.drawable.image7,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true)

        val spot8 = Spot(
            name = "Mia, ",
            city = "22 Years",
            url = R.drawable.image8,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot9 = Spot(
            name = "Emma, ",
            city = "27 Years",
            url = R.drawable.image9,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot10 = Spot(
            name = "Sophia, ",
            city = "18 Years",
            url = R.drawable.image10,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot11 = Spot(
            name = "Hannah, ",
            city = "24 Years",
            url = R.drawable.image11,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot12 = Spot(
            name = "Emilia, ",
            city = "21 Years",
            url = R.drawable.image12,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot13 = Spot(
            name = "Anna, ",
            city = "23 Years",
            url = R.drawable.image13,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot14 = Spot(
            name = "Marie, ",
            city = "29 Years",
            url = R.drawable.image14,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot17 = Spot(
            name = "Mila, ",
            city = "26 Years",
            url = R.drawable.image15,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot18 = Spot(
            name = "Lina, ",
            city = "19 Years",
            url = R.drawable.image16,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot19 = Spot(
            name = "Lena, ",
            city = "20 Years",
            url = R.drawable.image17,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot20 = Spot(
            name = "Amelie, ",
            city = "23 Years",
            url = R.drawable.image18,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot21 = Spot(
            name = "Johanna, ",
            city = "21 Years",
            url = R.drawable.image19,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot22 = Spot(
            name = "Clara, ",
            city = "19 Years",
            url = R.drawable.image20,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot23 = Spot(
            name = "Charlotte, ",
            city = "22 Years",
            url = R.drawable.image21,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot24 = Spot(
            name = "Charlotte, ",
            city = "24 Years",
            url = R.drawable.image22,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot25 = Spot(
            name = "Andrea, ",
            city = "25 Years",
            url = R.drawable.image23,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot26 = Spot(
            name = "Angelika, ",
            city = "23 Years",
            url = R.drawable.image24,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot27 = Spot(
            name = "Anja, ",
            city = "18 Years",
            url = R.drawable.image25,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot28 = Spot(
            name = "Christina, ",
            city = "19 Years",
            url = R.drawable.image26,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot29 = Spot(
            name = "Elke, ",
            city = "23 Years",
            url = R.drawable.image27,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot30 = Spot(
            name = "Emma, ",
            city = "21 Years",
            url = R.drawable.image28,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot31 = Spot(
            name = "Erika, ",
            city = "20 Years",
            url = R.drawable.image29,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot32 = Spot(
            name = "Gabriele, ",
            city = "22 Years",
            url = R.drawable.image30,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot33 = Spot(
            name = "Gisela, ",
            city = "28 Years",
            url = R.drawable.image31,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot34 = Spot(
            name = "Ilse, ",
            city = "26 Years",
            url = R.drawable.image32,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot35 = Spot(
            name = "Ingrid, ",
            city = "26 Years",
            url = R.drawable.image33,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot36 = Spot(
            name = "Karin, ",
            city = "24 Years",
            url = R.drawable.image34,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot37 = Spot(
            name = "Katrin, ",
            city = "23 Years",
            url = R.drawable.image35,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot38 = Spot(
            name = "Marie, ",
            city = "19 Years",
            url = R.drawable.image36,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot39 = Spot(
            name = "Martina, ",
            city = "20 Years",
            url = R.drawable.image37,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot40 = Spot(
            name = "Monika, ",
            city = "23 Years",
            url = R.drawable.image38,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot41 = Spot(
            name = "Melanie, ",
            city = "21 Years",
            url = R.drawable.image39,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot42 = Spot(
            name = "Nadine, ",
            city = "21 Years",
            url = R.drawable.image40,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot43 = Spot(
            name = "Nicole, ",
            city = "18 Years",
            url = R.drawable.image41,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot44 = Spot(
            name = "Petra, ",
            city = "22 Years",
            url = R.drawable.image42,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot45 = Spot(
            name = "Sabine, ",
            city = "21 Years",
            url = R.drawable.image43,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot46 = Spot(
            name = "Sabrina, ",
            city = "23 Years",
            url = R.drawable.image44,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot47 = Spot(
            name = "Sandra, ",
            city = "25 Years",
            url = R.drawable.image45,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot48 = Spot(
            name = "Stefanie, ",
            city = "29 Years",
            url = R.drawable.image46,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot49 = Spot(
            name = "Susanne, ",
            city = "29 Years",
            url = R.drawable.image47,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot50 = Spot(
            name = "Annika, ",
            city = "23 Years",
            url = R.drawable.image48,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot51 = Spot(
            name = "Annika, ",
            city = "22 Years",
            url = R.drawable.image49,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot52 = Spot(
            name = "Romy, ",
            city = "24 Years",
            url = R.drawable.image50,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot53 = Spot(
            name = "Maria, ",
            city = "21 Years",
            url = R.drawable.image51,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot54 = Spot(
            name = "Stella, ",
            city = "20 Years",
            url = R.drawable.image52,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot55 = Spot(
            name = "Fiona, ",
            city = "20 Years",
            url = R.drawable.image53,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot56 = Spot(
            name = "Jasmin, ",
            city = "25 Years",
            url = R.drawable.image54,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot57 = Spot(
            name = "Milena, ",
            city = "21 Years",
            url = R.drawable.image55,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot58 = Spot(
            name = "Chiara, ",
            city = "26 Years",
            url = R.drawable.image56,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot59 = Spot(
            name = "Tilda, ",
            city = "20 Years",
            url = R.drawable.image57,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot60 = Spot(
            name = "Miriam, ",
            city = "18 Years",
            url = R.drawable.image58,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot61 = Spot(
            name = "Juna, ",
            city = "19 Years",
            url = R.drawable.image59,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot62 = Spot(
            name = "Adolfine, ",
            city = "19 Years",
            url = R.drawable.image60,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot63 = Spot(
            name = "Adelheid, ",
            city = "18 Years",
            url = R.drawable.image61,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot64 = Spot(
            name = "Evelyn, ",
            city = "21 Years",
            url = R.drawable.image62,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot65 = Spot(
            name = "Gertrudis, ",
            city = "24 Years",
            url = R.drawable.image63,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot66 = Spot(
            name = "Edith, ",
            city = "26 Years",
            url = R.drawable.image64,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot67 = Spot(
            name = "Eleonore, ",
            city = "29 Years",
            url = R.drawable.image65,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot68 = Spot(
            name = "Beatrice, ",
            city = "19 Years",
            url = R.drawable.image66,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot69 = Spot(
            name = "Bärbel, ",
            city = "20 Years",
            url = R.drawable.image67,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot70 = Spot(
            name = "Heide, ",
            city = "21 Years",
            url = R.drawable.image68,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot71 = Spot(
            name = "Hedwig, ",
            city = "22 Years",
            url = R.drawable.image69,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot72 = Spot(
            name = "Hella, ",
            city = "23 Years",
            url = R.drawable.image70,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot73 = Spot(
            name = "Denise, ",
            city = "24 Years",
            url = R.drawable.image71,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot74 = Spot(
            name = "Doris, ",
            city = "25 Years",
            url = R.drawable.image72,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot75 = Spot(
            name = "Corina, ",
            city = "26 Years",
            url = R.drawable.image73,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot76 = Spot(
            name = "Anny, ",
            city = "27 Years",
            url = R.drawable.image74,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )
        val spot77 = Spot(
            name = "Ayleen, ",
            city = "28 Years",
            url = R.drawable.image75,
            city2 = "I Love to make new friends, message me and we'll get to know each other.",
            online = true,
            image = true
        )

        // Draw 40 distinct random numbers in 1..75 and add the profile each one maps to
        var countArray = ArrayList<Int>()
        // Each of the 40 iterations adds exactly one card, because every accepted value from 1 to
        // 75 has a branch in the when below. A batch therefore always holds 40 distinct profiles.
        for (i in 0..39) {
            // nextInt(76) yields 0..75. 0 is rejected, and repeats are redrawn because countArray
            // holds every value drawn in this call.
            var k = rand.nextInt(76)
            // The loop always ends: before any draw at most 39 values are taken, which leaves at
            // least 36 of the 75 free. Each retry scans countArray, which holds at most 39
            // entries.
            while (k == 0 || countArray.contains(k)) {
                k = rand.nextInt(76)
            }
            countArray.add(k)
            // Draw values 1..14 give spot1..spot14; the names then skip 15 and 16, so value 15
            // gives spot17 and value 75 gives spot77.
            when (k) {
                1 -> { spots.add(spot1)}
                2 -> { spots.add(spot2)}
                3 -> { spots.add(spot3)}
                4 -> { spots.add(spot4)}
                5 -> { spots.add(spot5)}
                6 -> { spots.add(spot6)}
                7 -> { spots.add(spot7)}
                8 -> { spots.add(spot8)}
                9 -> { spots.add(spot9)}
                10 -> { spots.add(spot10)}
                11 -> { spots.add(spot11)}
                12 -> { spots.add(spot12)}
                13 -> { spots.add(spot13)}
                14 -> { spots.add(spot14)}
                15 -> { spots.add(spot17)}
                16 -> { spots.add(spot18)}
                17 -> { spots.add(spot19)}
                18 -> { spots.add(spot20)}
                19 -> { spots.add(spot21)}
                20 -> { spots.add(spot22)}
                21 -> { spots.add(spot23)}
                22 -> { spots.add(spot24)}
                23 -> { spots.add(spot25)}
                24 -> { spots.add(spot26)}
                25 -> { spots.add(spot27)}
                26 -> { spots.add(spot28)}
                27 -> { spots.add(spot29)}
                28 -> { spots.add(spot30)}
                29 -> { spots.add(spot31)}
                30 -> { spots.add(spot32)}
                31 -> { spots.add(spot33)}
                32 -> { spots.add(spot34)}
                33 -> { spots.add(spot35)}
                34 -> { spots.add(spot36)}
                35 -> { spots.add(spot37)}
                36 -> { spots.add(spot38)}
                37 -> { spots.add(spot39)}
                38 -> { spots.add(spot40)}
                39 -> { spots.add(spot41)}
                40 -> { spots.add(spot42)}
                41 -> { spots.add(spot43)}
                42 -> { spots.add(spot44)}
                43 -> { spots.add(spot45)}
                44 -> { spots.add(spot46)}
                45 -> { spots.add(spot47)}
                46 -> { spots.add(spot48)}
                47 -> { spots.add(spot49)}
                48 -> { spots.add(spot50)}
                49 -> { spots.add(spot51)}
                50 -> { spots.add(spot52)}
                51 -> { spots.add(spot53)}
                52 -> { spots.add(spot54)}
                53 -> { spots.add(spot55)}
                54 -> { spots.add(spot56)}
                55 -> { spots.add(spot57)}
                56 -> { spots.add(spot58)}
                57 -> { spots.add(spot59)}
                58 -> { spots.add(spot60)}
                59 -> { spots.add(spot61)}
                60 -> { spots.add(spot62)}
                61 -> { spots.add(spot63)}
                62 -> { spots.add(spot64)}
                63 -> { spots.add(spot65)}
                64 -> { spots.add(spot66)}
                65 -> { spots.add(spot67)}
                66 -> { spots.add(spot68)}
                67 -> { spots.add(spot69)}
                68 -> { spots.add(spot70)}
                69 -> { spots.add(spot71)}
                70 -> { spots.add(spot72)}
                71 -> { spots.add(spot73)}
                72 -> { spots.add(spot74)}
                73 -> { spots.add(spot75)}
                74 -> { spots.add(spot76)}
                75 -> { spots.add(spot77)}
            }

        }
        // The draw order is already random.
        spots.shuffle()
        return spots
      }



    /**
     * Scans every network the ConnectivityManager reports and returns true if any entry of type
     * WIFI or MOBILE is connected; other types never count. For example, Wi-Fi present but
     * disconnected plus mobile connected gives false for Wi-Fi and true for mobile, so the method
     * returns true.
     */
    private fun haveNetworkConnection(): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.allNetworkInfo
        for (ni in netInfo) {
            // Type names are compared without regard to case. Each flag can only change from false
            // to true, so the order of the entries does not matter.
            if (ni.typeName.equals("WIFI", ignoreCase = true))
                if (ni.isConnected)
                    haveConnectedWifi = true
            if (ni.typeName.equals("MOBILE", ignoreCase = true))
                if (ni.isConnected)
                    haveConnectedMobile = true
        }
        return haveConnectedWifi || haveConnectedMobile
    }


    /**
     * Nothing happens here; readiness is read later through isReady.
     */
    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
    }

    /**
     * A failed MoPub load is only logged, and no retry is scheduled here. The next ad-eligible
     * action that finds isReady false calls load() again.
     */
    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
        Log.d("ERROR MOPUB", "=========================================" + errorCode)
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {

    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
    }

    /**
     * Reloading on dismiss lets the next swipe, rewind or cancel tap find an ad ready without
     * starting a separate load.
     */
    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
        moPubInterstitial.load()
    }

    /**
     * Destroys the MoPub interstitial before the activity it was created with is torn down.
     */
    override fun onDestroy() {
        moPubInterstitial.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        MoPub.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        MoPub.onStop(this)
    }

    /**
     * MoPub is told about the resume before the activity's own onResume runs, which is the reverse
     * of the order used in onPause and onStop.
     */
    override fun onResume() {
        MoPub.onResume(this)
        super.onResume()
    }

    /**
     * Adaptive banner sizes are given in dp, so the pixel width is divided by the display density.
     * Before layout the container width is 0 and the display width is used instead; for example,
     * 1080 px at density 2.75 gives 392 dp, and the library picks a banner height for that width.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            val adContainer = findViewById<FrameLayout>(R.id.ad_view_container)
            var adWidthPixels = adContainer.width.toFloat()

            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            // toInt() drops the fraction, so 392.7 dp becomes 392 and the banner never asks for
            // more width than is available.
            val adWidth = (adWidthPixels / density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * The ad unit and size are both set before loadAd is called. This banner request carries no
     * consent extras, unlike the one in requestInterstitial().
     */
    private fun loadBanner() {
        mAdView.adUnitId = getString(R.string.banner_admob)
        mAdView.adSize = adSize
        val adRequest = AdRequest.Builder()
            .build()

        mAdView.loadAd(adRequest)
    }

    /**
     * Loads an interstitial into mInterstitialAd. When the stored consent status is
     * NON_PERSONALIZED it adds npa=1 to the AdMob network extras, which asks for non-personalised
     * ads; any other status sends an empty extras bundle. After a successful load, the ad's
     * callbacks clear the reference when the ad shows and start a new load when it is dismissed.
     */
    fun requestInterstitial() {

        var extras = Bundle()
        val consentInformation = ConsentInformation.getInstance(applicationContext)
        // === compares identity, which is enough for enum constants.
        if (consentInformation.getConsentStatus() === ConsentStatus.NON_PERSONALIZED) {
            extras.putString("npa", "1")
        }
        var adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        InterstitialAd.load(
            this, getString(R.string.interstitial_admob), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd
                    Log.d("INTERSTITIAL LOADED", "==========================================")

                    // The callback is attached right after the load and before any show, so the
                    // show and dismiss events are caught.
                    mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            requestInterstitial()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Called when fullscreen content failed to show.
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd = null
                        }
                    }

                    super.onAdLoaded(interstitialAd)
                }

                // A failed load leaves the reference null, and no retry is started here.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                    Log.d("INTERSTITIAL FAILED", "==========================================")
                }
            })
    }

    /**
     * Loads the interstitial used by the dialog's cancel button, from the same ad unit resource
     * but without consent extras. Its callbacks open MessageActivity both when the ad is dismissed
     * and when it fails to show, so a shown ad on the cancel path ends in goNext() either way.
     */
    fun requestInterstitial2() {

        var adRequest = AdRequest.Builder()

            .build()

        InterstitialAd.load(
            this, getString(R.string.interstitial_admob), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd2 = interstitialAd
                    Log.d("INTERSTITIAL LOADED", "==========================================")

                    mInterstitialAd2!!.fullScreenContentCallback = object : FullScreenContentCallback() {

                        // goNext() runs before the reload, so MessageActivity opens as soon as the
                        // ad closes. A replacement load starts only after a dismiss, not after a
                        // failed show.
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.

                            goNext()
                            requestInterstitial2()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Called when fullscreen content failed to show.
                            mInterstitialAd2 = null
                            goNext()
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd2 = null
                        }
                    }

                    super.onAdLoaded(interstitialAd)
                }

                // The reference stays null, so the next cancel tap that reaches the ad path takes
                // the branch that reloads and calls goNext() directly.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd2 = null
                    Log.d("INTERSTITIAL FAILED", "==========================================")
                }
            })
    }

    /**
     * Opens MessageActivity and passes the text of the most recently appeared card as the "name"
     * extra. This activity is not finished, so going back from the message screen returns to the
     * same place in the card stack.
     */
    fun goNext() {
        val i = Intent(this, MessageActivity::class.java)
        i.putExtra("name", name)
        startActivity(i)
    }


}
