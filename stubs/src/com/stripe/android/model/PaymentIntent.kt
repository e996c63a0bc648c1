// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.model

/** A payment intent as a confirmation left it; a declined one carries the error. */
class PaymentIntent(
    override val id: String?,
    override val clientSecret: String?,
    override val status: StripeIntent.Status?,
    val lastPaymentError: Error? = null
) : StripeIntent {

    /** Why the last payment attempt failed: the code such as "card_declined". */
    class Error(
        val code: String? = null,
        val declineCode: String? = null,
        val message: String? = null,
        val type: Type? = null
    ) {
        enum class Type { ApiConnectionError, ApiError, AuthenticationError, CardError, IdempotencyError, InvalidRequestError, RateLimitError }
    }
}
