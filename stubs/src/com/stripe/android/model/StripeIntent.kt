// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.model

/** A payment being made, as Stripe holds it. */
interface StripeIntent {
    val id: String?
    val clientSecret: String?
    val status: Status?

    enum class Status {
        Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded, RequiresCapture
    }
}
