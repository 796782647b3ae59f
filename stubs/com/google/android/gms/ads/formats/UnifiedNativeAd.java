// Stand-in for the Google Mobile Ads SDK (AdMob): no ad server here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** A native ad's assets; any of them may be null. */
public class UnifiedNativeAd {
    private final String headline;
    private final String callToAction;
    private final Image icon;
    private final String advertiser;

    public UnifiedNativeAd(String headline, String callToAction, Image icon, String advertiser) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = icon;
        this.advertiser = advertiser;
    }

    public String getHeadline() { return headline; }
    public String getCallToAction() { return callToAction; }
    public Image getIcon() { return icon; }
    public String getAdvertiser() { return advertiser; }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) { this.drawable = drawable; }

        public Drawable getDrawable() { return drawable; }
    }
}
