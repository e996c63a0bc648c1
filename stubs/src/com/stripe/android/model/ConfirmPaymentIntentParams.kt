// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.model

/** What confirming an intent sends: the intent's client secret and the payment method to charge. */
class ConfirmPaymentIntentParams private constructor(
    val clientSecret: String,
    val paymentMethodId: String?
) {
    companion object {
        @JvmStatic
        fun createWithPaymentMethodId(paymentMethodId: String, clientSecret: String) =
            ConfirmPaymentIntentParams(clientSecret, paymentMethodId)
    }
}
