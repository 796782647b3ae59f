// Stand-in for the MoPub SDK (com.mopub): no ad server here.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
