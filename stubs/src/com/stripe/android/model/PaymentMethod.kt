// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.model

/** A payment method Stripe holds, known to the app by its id. */
class PaymentMethod(val id: String?)
