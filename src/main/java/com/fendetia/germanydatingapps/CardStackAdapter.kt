/*
 * Binds a list of Spot items into card views for a RecyclerView, showing each card's name, city, a
 * Glide-loaded image and a fixed online status. Tapping report opens a report dialog, then a
 * confirmation dialog. Tapping info opens DetailedActivity, with an AdMob interstitial placed on
 * alternate taps. The dialogs, the interstitial and the tap counter are adapter fields shared by
 * all cards, and they are rebuilt in onCreateViewHolder, so the click listeners set in
 * onBindViewHolder depend on at least one holder having been created. Each action first checks
 * haveNetworkConnection and shows a toast when it returns false.
 */
package com.fendetia.germanydatingapps

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * The nullable context is dereferenced with !! for the dialogs, the ad unit id and every
 * startActivity call, so it must be non-null before the first holder is created.
 */
class CardStackAdapter(var context: Context?, var spots: List<Spot> = emptyList()) :
    RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {
    /**
     * The dialog fields below are replaced on every onCreateViewHolder call, so every card uses
     * the most recently built dialogs.
     */
    internal lateinit var reportDialog: Dialog
    internal lateinit var afterReport: Dialog
    internal lateinit var reportImage: TextView
    internal lateinit var reportUser: TextView
    internal lateinit var ok: TextView
    /**
     * Each requestInterstitial call points this at a new instance, replacing the previous one.
     */
    lateinit var mInterstitialAd: InterstitialAd
    // Every second detail view goes through the interstitial ad
    var counter = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A fresh interstitial starts loading for each new holder, so a partly loaded ad can be
        // swapped out while views are still being created.
        requestInterstitial()
        reportDialog = Dialog(this.context!!, R.style.FullHeightDialog)
        reportDialog.setContentView(R.layout.reportdialog)
        reportDialog.setCancelable(true)
        reportImage = reportDialog.findViewById(R.id.reportImage)
        // Both report options do the same thing. afterReport is only assigned further down, but
        // the listener runs on a later click, by which time it is initialised.
        reportImage.setOnClickListener {
            reportDialog.cancel()
            if(haveNetworkConnection()) {
                afterReport.show()
            } else {
                Toast.makeText(this.context, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            }
        }
        reportUser = reportDialog.findViewById(R.id.reportUser)
        reportUser.setOnClickListener {
            reportDialog.cancel()
            if(haveNetworkConnection()) {
                afterReport.show()
            } else {
                Toast.makeText(this.context, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            }
        }
        afterReport = Dialog(this.context!!, R.style.FullHeightDialog)
        afterReport.setContentView(R.layout.afterreport)
        afterReport.setCancelable(true)
        ok = afterReport.findViewById(R.id.ok)
        ok.setOnClickListener {
            afterReport.cancel()
        }
        val view = inflater.inflate(R.layout.item_spot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val spot = spots[position]
        // Listeners are set again on each bind so they capture this position's spot, because
        // recycled holders would otherwise act on an old card.
        holder.reportButton.setOnClickListener{
            if(haveNetworkConnection()) {
                reportDialog.show()
            } else {
                Toast.makeText(this.context, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            }
        }
        holder.name.text = spot.name
        holder.city.text = spot.city
        Glide.with(holder.image)
            .load(spot.imgId)
            .into(holder.image)

        // The status is the same for every spot and does not depend on its data.
        holder.onlineStatusText.text = "Online"
        holder.onlineStatusSymbol.setImageResource(R.drawable.greendot)

        holder.info.setOnClickListener {
            if(haveNetworkConnection()) {
                // Trace: with counter at 0, a tap opens the detail directly and sets counter to 1.
                // The next tap on any card resets it to 0 and takes the ad path.
                if (counter < 1) {
                    counter++
                    val intent = Intent(context, DetailedActivity::class.java)
                    intent.putExtra("image", spot.imgId)
                    intent.putExtra("message", spot.message)
                    intent.putExtra("name", spot.name)
                    intent.putExtra("age", spot.city)
                    context!!.startActivity(intent)
                } else {
                    counter = 0
                    if (mInterstitialAd.isLoaded) {
                        // The listener goes on the instance about to show, so closing it opens
                        // the card that was tapped.
                        mInterstitialAd.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                val intent = Intent(context, DetailedActivity::class.java)
                                intent.putExtra("image", spot.imgId)
                                intent.putExtra("message", spot.message)
                                intent.putExtra("name", spot.name)
                                intent.putExtra("age", spot.city)
                                context!!.startActivity(intent)
                            }
                        }
                        mInterstitialAd.show()
                        // The field then refers to a new loading instance, while the listener
                        // stays on the instance that is being shown.
                        requestInterstitial()
                    } else {
                        // When no ad is ready, loading another and opening the detail at once
                        // keeps the tap from waiting on an ad.
                        requestInterstitial()
                        val intent = Intent(context, DetailedActivity::class.java)
                        intent.putExtra("image", spot.imgId)
                        intent.putExtra("message", spot.message)
                        intent.putExtra("name", spot.name)
                        intent.putExtra("age", spot.city)
                        context!!.startActivity(intent)
                    }
                }
            } else {
                Toast.makeText(this.context, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getItemCount(): Int {
        return spots.size
    }
    /**
     * Views are looked up once, when the holder is created, and reused on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_name)
        var city: TextView = view.findViewById(R.id.item_city)
        var image: ImageView = view.findViewById(R.id.item_image)
        var info: ImageView = view.findViewById(R.id.info)
        var onlineStatusText: TextView = view.findViewById(R.id.onlineStatusText)
        var onlineStatusSymbol: ImageView = view.findViewById(R.id.onlineStatusSymbol)
        var reportButton: ImageView = view.findViewById(R.id.main_report)
    }

    /**
     * With consent status NON_PERSONALIZED, the "npa" extra set to "1" asks AdMob for
     * non-personalised ads. In every other status the bundle stays empty.
     */
    fun requestInterstitial(){
        val extras = Bundle()
        val consentInfo: ConsentInformation = ConsentInformation.getInstance(context)
        if (consentInfo.consentStatus == ConsentStatus.NON_PERSONALIZED) {
            extras.putString("npa", "1")
        }
        val adRequest = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        mInterstitialAd = InterstitialAd(this.context)
        mInterstitialAd.adUnitId = context!!.resources.getString(R.string.interstitial_admob)
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Returns true if any network whose type name is WIFI or MOBILE, ignoring case, is connected.
     * Other network types are ignored, and an empty network list gives false.
     */
    private fun haveNetworkConnection(): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false

        val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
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

}
