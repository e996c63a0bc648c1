// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.core

/** The error Stripe's API answered with. */
class StripeError(
    val type: String? = null,
    val message: String? = null,
    val code: String? = null,
    val declineCode: String? = null
)
