// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.exception

import com.stripe.android.core.StripeError
import com.stripe.android.core.exception.StripeException

/** Card details Stripe refused, with its code such as "incorrect_number" or "card_declined". */
class CardException(
    message: String?,
    val code: String? = null,
    val declineCode: String? = null
) : StripeException(StripeError("card_error", message, code, declineCode), 402, null, message)
