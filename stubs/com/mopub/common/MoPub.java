// Stand-in for the MoPub SDK (com.mopub): no ad server here.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /** Off by default: loads answer onInterstitialFailed. Only a test turns it on to make loads fill. */
    public static boolean fill = false;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onResume(Activity activity) {}
}
