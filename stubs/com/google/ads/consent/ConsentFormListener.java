// Stand-in for the Google consent SDK (com.google.ads.consent): no consent server here.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {}
    public void onConsentFormError(String reason) {}
}
