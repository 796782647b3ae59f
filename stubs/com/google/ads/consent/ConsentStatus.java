// Stand-in for the Google consent SDK (com.google.ads.consent): no consent server here.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
