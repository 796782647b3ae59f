// Stand-in for the MoPub SDK (com.mopub): no ad server here.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;

/** Loads one ad at a time; a ready ad shows once. */
public class MoPubInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener interstitialAdListener;
    private boolean ready;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {}

    public InterstitialAdListener getInterstitialAdListener() { return interstitialAdListener; }
    public void setInterstitialAdListener(InterstitialAdListener listener) { interstitialAdListener = listener; }

    public boolean isReady() { return ready; }

    /** Answers later on the main looper, to the listener set by then. */
    public void load() {
        main.post(() -> {
            ready = MoPub.fill;
            InterstitialAdListener listener = interstitialAdListener;
            if (listener == null) return;
            if (ready) listener.onInterstitialLoaded(this);
            else listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        main.post(() -> { if (interstitialAdListener != null) interstitialAdListener.onInterstitialShown(this); });
        main.post(() -> { if (interstitialAdListener != null) interstitialAdListener.onInterstitialDismissed(this); });
        return true;
    }

    /** Drops the listener: answers still pending go nowhere. */
    public void destroy() {
        interstitialAdListener = null;
        ready = false;
    }
}
