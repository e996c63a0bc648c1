// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.core.exception

import com.stripe.android.core.StripeError

/** A failed Stripe call: the API's error, if it answered, and the HTTP status. */
abstract class StripeException(
    val stripeError: StripeError? = null,
    val statusCode: Int = 0,
    cause: Throwable? = null,
    message: String? = stripeError?.message
) : Exception(message, cause)

/** Any other failure of Stripe's API; a declined card is its cause. */
class APIException(
    stripeError: StripeError? = null,
    statusCode: Int = 0,
    message: String? = stripeError?.message,
    cause: Throwable? = null
) : StripeException(stripeError, statusCode, cause, message)
