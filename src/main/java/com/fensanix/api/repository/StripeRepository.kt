package com.fensanix.api.repository

import android.content.Context
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.createCardToken
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stripe, with the app's publishable key, for what is done with it away from a purchase.
 */
@Singleton
class StripeRepository @Inject constructor(private val context: Context) {

    /**
     * A single-use token for the card details, which the server saves the card from. Stripe's
     * refusal of the details is thrown.
     */
    suspend fun createCardToken(cardParams: CardParams): Token =
        Stripe(context, PaymentConfiguration.getInstance(context).publishableKey).createCardToken(cardParams)
}
