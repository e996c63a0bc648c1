// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls. Confirming a payment starts PaymentRelayActivity for a result (request
// code 50000), as the SDK starts its authentication screens; the relay hands back the outcome that
// StandIn decides: declined with "card_declined" unless a test has set the stand-in to paid.
// Card tokens carry the details typed in (tok_<brand>_<last4>_<month>_<year>_<n>), so the server
// stand-in can read the card without a Stripe account.
package com.stripe.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.stripe.android.exception.CardException
import com.stripe.android.model.CardParams
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import com.stripe.android.model.Token
import com.stripe.android.view.PaymentRelayActivity
import java.util.concurrent.atomic.AtomicInteger

class Stripe @JvmOverloads constructor(
    context: Context,
    val publishableKey: String,
    val stripeAccountId: String? = null
) {
    private val context = context.applicationContext

    /**
     * Confirms the intent with its payment method. The outcome comes back through the activity's
     * onActivityResult, to be read with onPaymentResult.
     */
    @JvmOverloads
    fun confirmPayment(
        activity: Activity,
        confirmPaymentIntentParams: ConfirmPaymentIntentParams,
        stripeAccountId: String? = this.stripeAccountId
    ) {
        val paid = StandIn.paid
        val intent = Intent(activity, PaymentRelayActivity::class.java)
            .putExtra(EXTRA_CLIENT_SECRET, confirmPaymentIntentParams.clientSecret)
            .putExtra(EXTRA_STATUS, if (paid) StripeIntent.Status.Succeeded.name else StripeIntent.Status.RequiresPaymentMethod.name)
            .putExtra(EXTRA_ERROR_CODE, if (paid) null else "card_declined")
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE)
    }

    /**
     * Reads a confirmation's outcome from the result of PaymentRelayActivity. False when the
     * result is not one of these.
     */
    fun onPaymentResult(
        requestCode: Int,
        data: Intent?,
        callback: ApiResultCallback<PaymentIntentResult>
    ): Boolean {
        val secret = data?.getStringExtra(EXTRA_CLIENT_SECRET)
        if (requestCode != PAYMENT_REQUEST_CODE || secret == null) return false
        val status = StripeIntent.Status.valueOf(data.getStringExtra(EXTRA_STATUS)!!)
        val error = data.getStringExtra(EXTRA_ERROR_CODE)?.let { code ->
            PaymentIntent.Error(code = code, declineCode = code, message = "Your card was declined.", type = PaymentIntent.Error.Type.CardError)
        }
        val intent = PaymentIntent(secret.substringBefore("_secret_"), secret, status, error)
        callback.onSuccess(
            PaymentIntentResult(
                intent,
                if (status == StripeIntent.Status.Succeeded) StripeIntentResult.Outcome.SUCCEEDED else StripeIntentResult.Outcome.FAILED
            )
        )
        return true
    }

    /** A token for the card typed in; a card the checks refuse fails with a CardException. */
    internal fun tokenFor(cardParams: CardParams): Token {
        val problem = cardParams.problem()
        if (problem != null) {
            throw CardException(problem.second, code = problem.first)
        }
        val brand = cardParams.brand
        val last4 = cardParams.number.takeLast(4)
        return Token(
            "tok_${brand}_${last4}_${cardParams.expMonth}_${cardParams.expYear}_${tokens.incrementAndGet()}",
            Token.Card(brand, last4, cardParams.expMonth, cardParams.expYear)
        )
    }

    companion object {
        const val PAYMENT_REQUEST_CODE = 50000

        internal const val EXTRA_CLIENT_SECRET = "stripe.client_secret"
        internal const val EXTRA_STATUS = "stripe.status"
        internal const val EXTRA_ERROR_CODE = "stripe.error_code"

        private val tokens = AtomicInteger()
    }
}

/** Creates a single-use token for the card details. */
@Suppress("UNUSED_PARAMETER")
suspend fun Stripe.createCardToken(
    cardParams: CardParams,
    idempotencyKey: String? = null,
    stripeAccountId: String? = this.stripeAccountId
): Token = tokenFor(cardParams)
