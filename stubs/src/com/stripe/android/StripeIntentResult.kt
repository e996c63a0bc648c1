// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent

/** A confirmed intent and how its confirmation ended. */
abstract class StripeIntentResult<out T : StripeIntent>(
    val intent: T,
    val outcome: Int
) {
    /** The values of outcome. */
    object Outcome {
        const val UNKNOWN = 0
        const val SUCCEEDED = 1
        const val FAILED = 2
        const val CANCELED = 3
        const val TIMEDOUT = 4
    }
}

class PaymentIntentResult(intent: PaymentIntent, outcome: Int) :
    StripeIntentResult<PaymentIntent>(intent, outcome)
