// Stand-in for the Google Mobile Ads SDK (AdMob): no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Off by default: loads answer "no fill". Only a test turns it on to make loads fill. */
    public static boolean fill = false;
    /** Off by default. Only a test turns it on to make a loaded interstitial fail to show. */
    public static boolean showFails = false;

    public static void initialize(Context context) {
        // Nothing to start: there is no ad server to reach.
    }
}
