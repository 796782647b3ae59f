// Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK: no ad server here.
package com.google.ads.mediation.admob;

/** Only named as the key of an ad request's network extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {}
}
