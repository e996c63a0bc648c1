/*
 * Click handler that opens the decline reasons screen from the checkout activity, passing the
 * payment intent's last error code.
 */
package com.fensanix.features.checkout.ui.activity

import android.view.View

import com.stripe.android.model.PaymentIntent

internal class DeclineReasonsClickListener(
    private val activity: CheckoutActivity,
    private val resultIntent: PaymentIntent
) :
    (View) -> Unit {

    override fun invoke(v: View) {
        val context = v.context
        // When the intent has no last error or its code is null, an empty string is passed.
        activity.startActivity(
            DeclineReasonsActivity.getIntent(
                context,
                resultIntent.lastPaymentError?.code ?: "", false
            )
        )
    }
}
