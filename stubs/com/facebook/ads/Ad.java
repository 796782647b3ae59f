// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no ad server here.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
