// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): its one setting.
// Unset, as it is everywhere but in a test, no payment succeeds: a confirmation is declined with
// "card_declined" and Google Pay is not ready. Only a test sets the system property
// stripe.standin.paid to "true"; the payments it then confirms succeed, Google Pay is ready, and
// the server stand-in (stubs/server PaymentRoutes, which reads the same property) treats the
// intents as paid.
package com.stripe.android

internal object StandIn {
    const val PAID_PROPERTY = "stripe.standin.paid"

    val paid: Boolean
        get() = System.getProperty(PAID_PROPERTY) == "true"
}
