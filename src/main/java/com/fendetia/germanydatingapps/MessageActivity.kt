/*
 * A chat screen that shows a contact name taken from the launching intent and appends each typed
 * message to an in-memory list displayed in a RecyclerView. It also offers report and credits
 * dialogs. Alongside the chat it loads interstitial ads from three networks: MoPub, shown from the
 * send handler; Facebook, reloaded on error and on dismissal; and AdMob, loaded once in onCreate.
 * MoPub lifecycle events are forwarded from onPause, onStop and onResume, and the MoPub
 * interstitial is destroyed in onDestroy.
 */
package com.fendetia.germanydatingapps

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

class MessageActivity : AppCompatActivity(), MoPubInterstitial.InterstitialAdListener {
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var mBox: EditText
    internal lateinit var send: ImageView
    internal lateinit var mInterstitialAd: com.google.android.gms.ads.InterstitialAd
    internal var message = ""
    internal lateinit var messagesAdapter: MessagesAdapter
    internal var messagesList: MutableList<String> = ArrayList()
    internal lateinit var goBack: ImageView
    internal lateinit var reportButton: ImageView
    internal lateinit var reportDialog: Dialog
    internal lateinit var reportImage: TextView
    internal lateinit var reportUser: TextView
    internal lateinit var ok: TextView
    internal lateinit var afterReport: Dialog
    internal var credits: Int = 0
    internal lateinit var currentCredits: TextView
    internal lateinit var watchVideo: Button
    internal lateinit var cancel: Button
    internal lateinit var adDialog: Dialog
    internal lateinit var name: TextView
    /**
     * Number of sends since the last MoPub show. Starting at 3 lets the first send with a ready ad
     * show it. After a show it is 0, the next send raises it to 1, and the send after that tries
     * again, so at most every second send shows an ad.
     */
    var counter = 3
    /**
     * Counts Facebook load retries after errors so that at most four are made. Nothing here resets
     * it, so the cap covers the activity's whole lifetime.
     */
    var interstitialReloadCheck = 0
    lateinit var fInterstitialAd: com.facebook.ads.InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)

        MoPub.initializeSdk (
            this,
            SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build(), null)

        // Assigns the lateinit field declared further down; it must be set before the listener,
        // load and the send handler use it.
        moPubInterstitial = MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID")
        moPubInterstitial.setInterstitialAdListener(this)
        moPubInterstitial.load()

        fInterstitialAd = com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID")
        requestFacebookInterstitial()
        fInterstitialAd.setAdListener(object : InterstitialAdListener{
            override fun onError(ad: Ad, adError: AdError) {
                // Retries only while fewer than four retries have been made; after that a failed
                // load is left as is.
                if (interstitialReloadCheck < 4) {
                    requestFacebookInterstitial()
                    interstitialReloadCheck++
                }
            }

            override fun onAdClicked(ad: Ad) {

            }

            // Starts a new load once the shown ad is closed.
            override fun onInterstitialDismissed(ad: Ad) {
                requestFacebookInterstitial()
            }

            override fun onLoggingImpression(ad: Ad) {
                //Do nothing, it just counts the ad
            }

            override fun onAdLoaded(ad: Ad) {

            }

            override fun onInterstitialDisplayed(ad: Ad) {

            }

        })

        reportButton = findViewById(R.id.message_report)
        reportDialog = Dialog(this, R.style.FullHeightDialog)
        reportDialog.setContentView(R.layout.reportdialog)
        reportDialog.setCancelable(true)
        reportImage = reportDialog.findViewById(R.id.reportImage)
        // Both report options behave the same: they close the choice dialog and show the
        // confirmation. afterReport is assigned only further down in onCreate, but this listener
        // runs on a click, after onCreate has finished.
        reportImage.setOnClickListener {
            reportDialog.cancel()
            afterReport.show()
        }
        reportUser = reportDialog.findViewById(R.id.reportUser)
        reportUser.setOnClickListener {
            reportDialog.cancel()
            afterReport.show()
        }

        reportButton.setOnClickListener {
            reportDialog.show()
        }

        afterReport = Dialog(this, R.style.FullHeightDialog)
        afterReport.setContentView(R.layout.afterreport)
        afterReport.setCancelable(true)
        ok = afterReport.findViewById(R.id.ok)
        ok.setOnClickListener {
            afterReport.cancel()
        }

        adDialog = Dialog(this, R.style.FullHeightDialog)
        adDialog.setContentView(R.layout.rewardeddialog)
        adDialog.setCancelable(true)
        currentCredits = adDialog.findViewById(R.id.current_credits)
        watchVideo = adDialog.findViewById(R.id.watch_video)
        cancel = adDialog.findViewById(R.id.cancel)
        // Credits come from the private "rewards" preferences under the key "rewards", defaulting
        // to 0 when nothing is stored.
        val sharedPreference = this.getSharedPreferences("rewards", Context.MODE_PRIVATE)
        credits = sharedPreference.getInt("rewards",0)
        currentCredits.text = "Your current credits : ${credits}"

        cancel.setOnClickListener {
            adDialog.cancel()
        }

        goBack = findViewById(R.id.goBack)
        name = findViewById(R.id.girlName)
        supportActionBar?.hide()
        requestInterstitial()
        var nameString = intent.getStringExtra("name")
        // An empty name shows a placeholder; otherwise commas become spaces, so "x,y" is displayed
        // as "x y".
        if (nameString.length == 0) {
            name.text = "Not Available!"
        } else {
            nameString = nameString.replace(",", " ")
            name.text = nameString
        }
        messagesAdapter = MessagesAdapter(messagesList)
        recyclerView = findViewById(R.id.recyclerView)
        mBox = findViewById(R.id.editText)
        send = findViewById(R.id.send)
        goBack.setOnClickListener {
            finish()
        }
        // Clearing translucency and enabling bar backgrounds is needed for the statusBarColor
        // assignment below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this,R.color.colorPrimaryDark)
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.adapter = messagesAdapter
        send.setOnClickListener {
            // Connectivity is checked before anything else; without it the user gets a toast and
            // the screen closes, even if the box holds text.
            if (haveNetworkConnection()){
                // Only a zero-length message is rejected; a message of only spaces is still added.
                if (mBox.text.toString().length == 0){
                    Toast.makeText(this@MessageActivity,"Message can't be empty!",Toast.LENGTH_SHORT).show()
                } else {
                    message = mBox.text.toString()
                    messagesList.add(message)
                    messagesAdapter.notifyDataSetChanged()
                    // Scrolls so that the message just added, at the last index, is visible.
                    recyclerView.scrollToPosition(messagesList.size-1)
                    mBox.setText("")
                }

                // The ad step runs on every connected send, including rejected empty ones. If the
                // MoPub ad is not ready, counter keeps its value and a load is started, so the
                // next send tries to show it again.
                if (counter < 1){
                    counter++
                } else {
                    if (moPubInterstitial.isReady) {
                        moPubInterstitial.show()
                        counter = 0
                    } else {
                        moPubInterstitial.load()
                    }
                }
            } else {
                Toast.makeText(this@MessageActivity,"Internet connection not working, please try again later!",Toast.LENGTH_SHORT).show()
                finish()
            }

        }
    }

    /**
     * Creates a new AdMob interstitial on each call, replacing the previous one, with the ad unit
     * taken from a string resource. When stored consent is NON_PERSONALIZED, the extra "npa" = "1"
     * asks the AdMob adapter for non-personalized ads.
     */
    fun requestInterstitial() {
        val extras = Bundle()
        val consentInformation = ConsentInformation.getInstance(applicationContext)
        if (consentInformation.consentStatus == ConsentStatus.NON_PERSONALIZED) {
            extras.putString("npa", "1")
        }
        val request = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()

        mInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        mInterstitialAd.adUnitId = this.resources.getString(R.string.interstitial_admob)
        mInterstitialAd.loadAd(request)
    }

    lateinit var moPubInterstitial: MoPubInterstitial

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {

    }

    /**
     * A failure is only logged and no retry starts here; the next load comes from a send while the
     * ad is not ready, or from a dismissal.
     */
    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
        Log.d("ERROR MOPUB","=========================================$errorCode")
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {

    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {

    }

    /**
     * Reloads after a dismissal so that the next send that reaches the show branch can find a
     * ready ad.
     */
    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
        moPubInterstitial.load()
    }

    override fun onDestroy() {
        // The MoPub interstitial is released before the activity's own teardown.
        moPubInterstitial.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        MoPub.onPause(this@MessageActivity)
    }

    override fun onStop() {
        super.onStop()
        MoPub.onStop(this@MessageActivity)

    }

    override fun onResume() {
        super.onResume()
        MoPub.onResume(this@MessageActivity)

    }

    /**
     * Binds a Google native ad to the given view and shrinks the icon and text on screens under
     * 5.2 inches. The diagonal is computed from the pixel size and dpi and rounded to one decimal.
     * For example, 1080x1920 at 420 dpi gives sqrt(2.571² + 4.571²) ≈ 5.245, and round(52.45) / 10
     * = 5.2, which is not below 5.2, so sizes stay unchanged.
     */
    fun mapUnifiedNativeAdToLayout(adFromGoogle: UnifiedNativeAd, myAdView: UnifiedNativeAdView) {
        // Locate the view that will hold the headline, set its text, and call the
        // UnifiedNativeAdView's setHeadlineView method to register it.
        val icon = myAdView.findViewById<ImageView>(R.id.ad_icon)
        val headline = myAdView.findViewById<TextView>(R.id.ad_headline)
        val sponsored = myAdView.findViewById<TextView>(R.id.ad_advertiser)
        val action = myAdView.findViewById<Button>(R.id.ad_call_to_action)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val x = Math.pow(dm.widthPixels / dm.xdpi.toDouble(), 2.0)
        val y = Math.pow(dm.heightPixels / dm.ydpi.toDouble(), 2.0)
        val screenInches = Math.sqrt(x + y)
        val roundInch = Math.round(screenInches * 10).toDouble()
        val finalInch = roundInch / 10
        if (finalInch < 5.2){
            icon.layoutParams.height = resources.getDimension(R.dimen.imageview_height).toInt()
            icon.layoutParams.width = resources.getDimension(R.dimen.imageview_width).toInt()
            icon.requestLayout()
            headline.textSize = 14f
            sponsored.textSize = 11f
        }
        // Registering each view with the ad view lets the SDK treat it as the matching asset.
        myAdView.headlineView = headline
        myAdView.callToActionView = action
        myAdView.iconView = icon
        myAdView.advertiserView = sponsored

        //text ad
        (myAdView.headlineView as TextView).text = adFromGoogle.headline
        // Each optional asset that is null has its view hidden instead of being filled.
        if (adFromGoogle.callToAction == null) {
            myAdView.callToActionView.visibility = View.GONE
        } else {
            (myAdView.callToActionView as Button).text = adFromGoogle.callToAction
        }
        if (adFromGoogle.icon == null) {
            myAdView.iconView.visibility = View.GONE
        } else {
            (myAdView.iconView as ImageView).setImageDrawable(adFromGoogle.icon.drawable)
        }
        if (adFromGoogle.advertiser == null) {
            myAdView.advertiserView.visibility = View.GONE
        } else {
            (myAdView.advertiserView as TextView).text = adFromGoogle.advertiser
        }

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.

        // Assign native ad object to the native view.
        myAdView.nativeAd = adFromGoogle
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true if any network whose
     * type name is WIFI or MOBILE (case-insensitive) is connected. Connected networks of other
     * types do not count, and an empty array gives false.
     */
    private fun haveNetworkConnection(): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.allNetworkInfo
        for (ni in netInfo) {
            if (ni.typeName.equals("WIFI", ignoreCase = true))
                if (ni.isConnected)
                    haveConnectedWifi = true
            if (ni.typeName.equals("MOBILE", ignoreCase = true))
                if (ni.isConnected)
                    haveConnectedMobile = true
        }
        return haveConnectedWifi || haveConnectedMobile
    }

    fun requestFacebookInterstitial() {
        fInterstitialAd.loadAd()
    }

}
