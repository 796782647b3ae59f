// Stand-in for the Google consent SDK (com.google.ads.consent): no consent server here.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/** The form is served by a consent server, which is not here: load() and show() answer an error. */
public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        listener = builder.listener;
    }

    public void load() {
        error("Consent form could not be loaded: no consent server.");
    }

    public void show() {
        error("Consent form is not ready to be displayed.");
    }

    private void error(String reason) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onConsentFormError(reason);
        });
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {}

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() { return this; }

        public Builder withNonPersonalizedAdsOption() { return this; }

        public ConsentForm build() { return new ConsentForm(this); }
    }
}
