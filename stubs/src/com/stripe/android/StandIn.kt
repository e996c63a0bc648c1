// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): its one switch.
// Off, as it is everywhere but in a test, no payment succeeds: a confirmation is declined with
// "card_declined" and Google Pay is not ready. Only test code sets the field paid to true (no
// property, setting or file does); the payments it then confirms succeed, Google Pay is ready, and
// the server stand-in (stubs/server PaymentRoutes, which reads the same field) treats the intents
// as paid.
package com.stripe.android

internal object StandIn {
    @JvmField
    var paid = false
}
