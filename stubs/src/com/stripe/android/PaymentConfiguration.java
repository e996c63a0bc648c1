// Stand-in for the Stripe Android SDK's PaymentConfiguration (payments are not rebuilt here): only
// the member this app calls. It keeps the publishable key the app gives it.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static volatile String publishableKey;

    private PaymentConfiguration() {
    }

    public static void init(Context context, String key) {
        publishableKey = key;
    }
}
