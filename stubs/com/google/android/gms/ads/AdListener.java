// Stand-in for the Google Mobile Ads SDK (AdMob): no ad server here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdImpression() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
    public void onAdOpened() {}
    public void onAdClicked() {}
}
