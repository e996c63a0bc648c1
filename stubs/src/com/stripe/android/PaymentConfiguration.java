// Stand-in for the Stripe Android SDK's PaymentConfiguration (payments are not rebuilt here): only
// the members this app calls. It keeps the publishable key the app gives it.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static volatile PaymentConfiguration instance;

    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(Context context, String key) {
        instance = new PaymentConfiguration(key);
    }

    /** The configuration given to init; throws before init, as the SDK does. */
    public static PaymentConfiguration getInstance(Context context) {
        PaymentConfiguration configuration = instance;
        if (configuration == null) {
            throw new IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().");
        }
        return configuration;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
