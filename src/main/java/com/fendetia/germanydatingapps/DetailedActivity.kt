/*
 * Shows one item's details, handed in through the launching Intent, with a report flow and a
 * banner ad. onCreate binds the views and builds two dialogs: the report dialog opens from the
 * report button, and either of its options closes it and opens the confirmation dialog, whose ok
 * button closes it. It then fills the name, age, image and message views from the Intent extras.
 * Last, it creates the AdView, adds it to its container and loads a banner through loadBanner. A
 * progress bar stays visible until the ad loads, fails or records an impression.
 */
package com.fendetia.germanydatingapps

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class DetailedActivity : AppCompatActivity() {

    lateinit var age:TextView
    lateinit var name:TextView
    lateinit var img:ImageView
    lateinit var backBtn:ImageView
    lateinit var message:TextView
    lateinit var mAdView : AdView
    internal lateinit var reportButton:ImageView
    //Reportbuttons codes
    internal lateinit var reportDialog : Dialog
    internal lateinit var reportImage:TextView
    internal lateinit var reportUser:TextView
    /**
     * Confirmation dialog that both report options lead to; it is assigned after the listeners
     * that show it.
     */
    internal lateinit var afterReport:Dialog
    internal lateinit var ok:TextView
    lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detailed)
        progressBar=findViewById(R.id.progressbar)!!
        reportButton=findViewById(R.id.detailed_report)!!
        //Report Button code
        reportDialog= Dialog(this,R.style.FullHeightDialog)
        reportDialog.setContentView(R.layout.reportdialog)
        reportDialog.setCancelable(true)

        reportImage=reportDialog.findViewById(R.id.reportImage)!!

        // Referring to afterReport before its assignment below is safe at run time, because a
        // click can only arrive after onCreate has returned and the field is set.
        reportImage.setOnClickListener{
            reportDialog.cancel()
            afterReport.show()
        }
        reportUser=reportDialog.findViewById(R.id.reportUser)!!
        reportUser.setOnClickListener{
            reportDialog.cancel()
            afterReport.show()
        }

        reportButton.setOnClickListener{
                reportDialog.show()
        }

        //After Report Button
        afterReport= Dialog(this,R.style.FullHeightDialog)
        afterReport.setContentView(R.layout.afterreport)
        afterReport.setCancelable(true)

        ok=afterReport.findViewById(R.id.ok)!!
        ok.setOnClickListener {
            afterReport.cancel()
        }
        backBtn=findViewById(R.id.backBtn)!!
        img=findViewById(R.id.detailedimage)!!
        age=findViewById(R.id.detailedage)!!
        name=findViewById(R.id.detailedname)!!
        message=findViewById(R.id.detailedmessage)!!
        //getting data of all item that is clicked
        val nameText= intent.getStringExtra("name")
        name.text=nameText
        val ageText= intent.getStringExtra("age")
        age.text=ageText
        // A missing "image" extra yields 0 instead of a resource id.
        val imgDrawable= intent.getIntExtra("image",0)
        img.setImageResource(imgDrawable)
        val messageText=intent.getStringExtra("message")
        message.text=messageText

        //back btn press code
        backBtn.setOnClickListener{
         onBackPressed()
        }

        //mobileAdd started
        mAdView = AdView(this)
        val mAdViewContainer = findViewById<FrameLayout>(R.id.ad_view_container)
        mAdViewContainer.addView(mAdView)

        loadBanner()
        // Three callbacks hide the progress bar: load, load failure and impression. The other
        // callbacks leave it as it is.
        mAdView.adListener=object : AdListener() {
            override fun onAdLoaded() {
                progressBar.visibility= View.GONE
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                progressBar.visibility= View.GONE
                super.onAdFailedToLoad(loadAdError)
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
            }

            override fun onAdImpression() {
                progressBar.visibility= View.GONE
                super.onAdImpression()
            }

            override fun onAdClosed() {
            }

            override fun onAdLeftApplication() {
            }
        }
    }
    /**
     * Gets the banner width in dp by dividing pixels by the screen density. For example, 1080 px
     * at density 2.75 gives 392 dp. The result is an anchored adaptive size for the current
     * orientation.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        val mAdViewContainer = findViewById<FrameLayout>(R.id.ad_view_container)
        var adWidthPixels = mAdViewContainer.width.toFloat()
        // During onCreate the container is usually not laid out yet and reports width 0. In that
        // case the full screen width is used.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }
    /**
     * Sets the ad unit id and size on the AdView, then starts an asynchronous load.
     */
    private fun loadBanner() {
        // Create an ad request.
        mAdView.adUnitId = getString(R.string.banner_admob)
        mAdView.adSize = getAdSize()
        val adRequest = AdRequest.Builder().build()

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest)
    }
}
