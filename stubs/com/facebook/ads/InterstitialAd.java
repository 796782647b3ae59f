// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no ad server here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    /** Off by default: loads answer onError. Only a test turns it on to make loads fill. */
    public static boolean fill = false;

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    /** Answers later on the main looper, to the listener set by then. */
    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener listener = adListener;
            if (listener == null) return;
            if (fill) listener.onAdLoaded(this);
            else listener.onError(this, new AdError(1001, "No fill"));
        });
    }
}
