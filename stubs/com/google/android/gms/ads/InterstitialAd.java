// Stand-in for the Google Mobile Ads SDK (AdMob): no ad server here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The older interstitial API: one instance loads one ad, which shows once. */
public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = MobileAds.fill;
            AdListener listener = adListener;
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> { if (adListener != null) adListener.onAdOpened(); });
        main.post(() -> { if (adListener != null) adListener.onAdClosed(); });
    }
}
