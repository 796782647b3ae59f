package com.fendetia.germanydatingapps

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.net.URL

class SuperMain : AppCompatActivity() {

    lateinit var mAdView: AdView
    lateinit var startDialog: Dialog
    lateinit var searchBtn: Button
    lateinit var progressBar: ProgressBar
    lateinit var gotoPP: Button
    var prefCheck: String? =  null
    var mInterstitialAd: InterstitialAd?=null
    lateinit var form: ConsentForm
    var adLoading : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_super_main)

        // The SDK is initialised before any banner or interstitial request is made below.
        MobileAds.initialize(this)

        checkAdConsent()

        requestInterstitial()

        startDialog = Dialog(this, R.style.FullHeightDialog)
        startDialog.setContentView(R.layout.startdialog)
        startDialog.setCancelable(true)

        progressBar = findViewById(R.id.progressbar)
        gotoPP = startDialog.findViewById(R.id.gotopp)
        gotoPP.setOnClickListener {
            // Both buttons are gated on adLoading. It only becomes at least 1 once the banner
            // reports loaded, failed or impression, so a user cannot move on before the banner
            // request has settled.
            if(adLoading >= 1){
                // The ad is null when it failed to load or show, or has already been shown, so fall
                // through to goNext() rather than blocking the user.
                if(mInterstitialAd != null){
                    mInterstitialAd?.show(this)
                }else{
                    goNext()
                }
            }else{
                Toast.makeText(this, "Please wait while the app is processing!", Toast.LENGTH_SHORT).show()
            }
        }

        val prefs: SharedPreferences = getSharedPreferences("myPref", MODE_PRIVATE)
        // This is read only once, in onCreate. A "priv" value written later is not seen here until
        // the activity is created again.
        prefCheck = prefs.getString("priv", null)

        supportActionBar?.hide()
        searchBtn = findViewById(R.id.searchBtn)
        searchBtn.setOnClickListener {
            if(haveNetworkConnection()){
                if(adLoading >= 1){
                    if(prefCheck==null){
                        startDialog.show()
                    }else{
                        if(mInterstitialAd != null){
                            mInterstitialAd?.show(this)
                        }else{
                            goNext()
                        }
                    }
                }else{
                    Toast.makeText(this, "Please wait while the app is processing!", Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            }
        }


        //Loading Banner
        mAdView = AdView(this)
        // The AdView is created in code and added to the container before loadBanner(), because
        // getAdSize() measures that container.
        val adContainer: FrameLayout = findViewById(R.id.ad_view_container)
        adContainer.addView(mAdView)
        loadBanner()


        // All three ad callbacks below count toward adLoading and hide the progress bar. The first
        // of them also calls startDialog.show() while prefCheck is null.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adLoading += 1;
                progressBar.visibility = View.GONE
                if(prefCheck==null && adLoading == 1){
                    startDialog.show()
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                adLoading += 1;
                progressBar.visibility = View.GONE
                if(prefCheck==null && adLoading == 1){
                    startDialog.show()
                }
                super.onAdFailedToLoad(adError)
            }

            override fun onAdImpression() {
                adLoading += 1;
                progressBar.visibility = View.GONE
                if(prefCheck==null && adLoading == 1){
                    startDialog.show()
                }
                super.onAdImpression()
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

        }

    }

    /**
     * Function to check and request AdMob consent.
     */
    private fun checkAdConsent() {

            // The consent request is asynchronous. The banner and interstitial requests in
            // onCreate are started without waiting for its result.
            ConsentInformation.getInstance(this).requestConsentInfoUpdate(Array(1) { resources.getString(R.string.publisher_id_admob) },
                    object : ConsentInfoUpdateListener {

                        override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                            // User's consent status successfully updated.

                            when (consentStatus) {
                                // Only an UNKNOWN status opens the form. The other statuses and a
                                // failed update leave consent as it is.
                                ConsentStatus.UNKNOWN -> displayConsentForm()
                                ConsentStatus.NON_PERSONALIZED -> {
                                }
                                ConsentStatus.PERSONALIZED -> {

                                }
                            }
                        }

                        override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                            // User's consent status failed to update.
                        }

                    })

    }

    /**
     * Function to display AdMob consent form to users.
     */
    private fun displayConsentForm() {

            // form is assigned before load(), so the loaded callback can call form.show() on it.
            form = ConsentForm.Builder(this, URL(resources.getString(R.string.privacy_policy_url)))
                    .withListener(object : ConsentFormListener() {
                        override fun onConsentFormLoaded() {
                            super.onConsentFormLoaded()
                            form.show()
                        }

                        override fun onConsentFormError(reason: String) {
                            super.onConsentFormError(reason)
                            // If the form cannot be loaded or shown, the status is set to
                            // PERSONALIZED.
                            ConsentInformation.getInstance(this@SuperMain)
                                    .setConsentStatus(ConsentStatus.PERSONALIZED)
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build()
            form.load()

    }


    private fun haveNetworkConnection(): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only networks of type WIFI or MOBILE are counted. Any other connected type makes this
        // return false.
        val netInfo: Array<NetworkInfo> = cm.allNetworkInfo
            for (ni in netInfo) {
                if (ni.typeName.equals("WIFI", ignoreCase = true))
                    if (ni.isConnected) haveConnectedWifi = true
                if (ni.typeName.equals("MOBILE", ignoreCase = true))
                    if (ni.isConnected) haveConnectedMobile = true
        }
            return haveConnectedWifi || haveConnectedMobile
    }


    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // The container width is 0 until it has been laid out. In that case the full display width
        // is used instead.
        var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // The adaptive banner API takes the width in dp. For example, 1080 px at density 2.75
        // gives 392 dp; toInt() truncates the 392.7.
        val adWidth = (adWidthPixels / density).toInt()

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun loadBanner() {
        // Create an ad request.
        mAdView.adUnitId = getString(R.string.banner_admob)
        mAdView.setAdSize(getAdSize())

        val adRequest =
            AdRequest.Builder()
                .build()

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest)
    }

    fun requestInterstitial(){
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, getString(R.string.interstitial_admob), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd=null
                Log.d("INTERSTITIAL FAILED", "==========================================")

            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("INTERSTITIAL LOADED", "==========================================")
                mInterstitialAd = interstitialAd
                // The ad is cleared as soon as it is shown, so a second tap cannot show the same
                // instance again. Dismissing it loads a fresh one and then moves on with goNext().
                mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        requestInterstitial()
                        goNext()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        mInterstitialAd = null
                        goNext()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        mInterstitialAd = null
                    }
                }
                super.onAdLoaded(interstitialAd)
            }

        })
    }

    /**
     * A null prefCheck means no "priv" value was stored. That user goes to NewPrivacyPolicy, and
     * everyone else goes to MainActivity.
     */
    fun goNext(){
        if(prefCheck==null){
            startActivity(Intent(this, NewPrivacyPolicy::class.java))
        }else{
            startActivity(Intent(this, MainActivity::class.java))
        }
    }
}
