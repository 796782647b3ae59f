// Stand-in for the Google Mobile Ads SDK (AdMob): no ad server here.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this; // no ad server to send the extras to
        }

        public AdRequest build() { return new AdRequest(); }
    }
}
