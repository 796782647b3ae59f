/*
 * Shows the privacy-policy screen, records acceptance in shared preferences and moves on to
 * MainActivity, sometimes after an interstitial ad. onCreate wires the accept button, starts an
 * interstitial load and adds a banner whose listener raises adLoading and hides the progress bar.
 * The button only proceeds with a connected Wi-Fi or mobile network and an adLoading of at least
 * one, so some banner callback must fire first. goNext is reached either straight from the click
 * or from the interstitial's dismiss or failed-show callback.
 */
package com.fendetia.germanydatingapps

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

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

class NewPrivacyPolicy : AppCompatActivity() {
    lateinit var accepted : Button
    lateinit var progressBar : ProgressBar
    /**
     * Set only by requestInterstitial's load callback and cleared once the ad shows, fails to show
     * or fails to load, so non-null means a loaded, unshown ad.
     */
    var mInterstitialAd : InterstitialAd? = null
    /**
     * Counts banner callbacks (load, impression, failure). It is never reset, so only the first
     * increment matters to the button's check.
     */
    var adLoading = 0
    lateinit var mAdView : AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_privacy_policy)
        accepted = findViewById(R.id.accepted)
        progressBar = findViewById(R.id.progressbar)
        // Started before the button can be tapped so the interstitial loads while the banner wait
        // runs; if it never loads, the click goes straight to goNext.
        requestInterstitial()
        accepted.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (haveNetworkConnection()){
                    // A banner failure also raises the counter, so this waits for the banner to
                    // settle rather than succeed; zero means no banner callback has fired yet.
                    if (adLoading >= 1){
                        //permanently save to shared preferences that the policy was accepted
                        val sharedPreferences = this@NewPrivacyPolicy.getSharedPreferences("myPref", MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("priv", "accepted")
                        editor.apply()
                        // Without a loaded interstitial the screen moves on at once. Otherwise
                        // goNext runs from the dismiss or failed-show callback.
                        if (mInterstitialAd != null){
                            mInterstitialAd!!.show(this@NewPrivacyPolicy)
                        }else{
                            goNext()
                        }
                    }else{
                        Toast.makeText(this@NewPrivacyPolicy, "Please wait while the app is processing!", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(this@NewPrivacyPolicy, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
                }
            }

        })

        mAdView = AdView(this)
        val adContainer : FrameLayout = findViewById(R.id.ad_view_container)
        adContainer.addView(mAdView)
        loadBanner()
        mAdView.setAdListener(object : AdListener() {
            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            // Counting a failure here keeps the button usable when no banner can be served.
            override fun onAdFailedToLoad(adError: LoadAdError?) {
                adLoading += 1
                progressBar.visibility = View.GONE
                super.onAdFailedToLoad(adError)
            }

            // A successful banner usually adds two (load, then impression), which is harmless
            // since the check is only >= 1.
            override fun onAdImpression() {
                adLoading += 1
                progressBar.visibility = View.GONE
                super.onAdImpression()
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdLoaded(){
                // Code to be executed when an ad finishes loading.
                adLoading += 1
                progressBar.visibility = View.GONE
            }
        } )
    }
    /**
     * Returns true if any entry from allNetworkInfo is a connected WIFI or MOBILE type; other
     * types are ignored, and an empty array gives false.
     */
    private fun haveNetworkConnection(): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.allNetworkInfo
        for (ni in netInfo) {
            if (ni.typeName.equals("WIFI", ignoreCase = true))
                if (ni.isConnected) haveConnectedWifi = true
            if (ni.typeName.equals("MOBILE", ignoreCase = true))
                if (ni.isConnected) haveConnectedMobile = true
        }
        return haveConnectedWifi || haveConnectedMobile
    }

    /**
     * Loads one interstitial asynchronously and, on success, attaches the full-screen callbacks
     * that drive navigation after the ad.
     */
    fun requestInterstitial(){
        val request = AdRequest.Builder().build()
        InterstitialAd.load(this, getString(R.string.interstitial_admob),
            request, object : InterstitialAdLoadCallback(){
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd
                    Log.d("INTERSTITIAL LOADED", "==========================================")
                    mInterstitialAd!!.setFullScreenContentCallback(object : FullScreenContentCallback(){
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            goNext()
                            // Preloads another ad after dismissal; by this point goNext has
                            // already called finish.
                            requestInterstitial()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                            // Called when fullscreen content failed to show.
                            mInterstitialAd = null
                            goNext()
                        }

                        // Clearing the field once visible stops a second tap from showing the same
                        // ad; navigation waits for the dismiss callback.
                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd = null
                        }
                    })
                    super.onAdLoaded(interstitialAd)
                }

                // No retry happens here, so with the field null the button navigates without an
                // ad.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Handle the error
                    mInterstitialAd = null
                    Log.d("INTERSTITIAL FAILED", "==========================================")

                }
            })
    }

    /**
     * For example, a 1080 px container at density 3.0 gives 360 dp for the adaptive banner height
     * lookup.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * The unit id and size are set before loadAd. The extras bundle gets npa=1 only for
     * NON_PERSONALIZED consent, and any other status sends it empty.
     */
    private fun loadBanner(){
        mAdView.setAdUnitId(getString(R.string.banner_admob))
        mAdView.setAdSize(getAdSize())
        val extras = Bundle()
//        Get an instance of the ConsentInformation.
        val consentInformation = ConsentInformation.getInstance(applicationContext)
        // Request non-personalized ads when the user only consented to those
        if (consentInformation.consentStatus == ConsentStatus.NON_PERSONALIZED) {
            extras.putString("npa", "1");
        }
        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        // Start loading the ad.
        mAdView.loadAd(adRequest);

    }

    /**
     * finish removes this screen so Back from MainActivity does not return to the policy.
     */
    fun goNext() {
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }
}
