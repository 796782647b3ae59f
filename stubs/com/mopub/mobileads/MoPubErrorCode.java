// Stand-in for the MoPub SDK (com.mopub): no ad server here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
