/*
 * Tests whether a payment card has the same id as the card given at construction.
 */
package com.fensanix.features.checkout.ui.activity

import com.fensanix.features.cards.api.PaymentMethodCard

internal class CardIdMatcher(private val card: PaymentMethodCard) : (PaymentMethodCard) -> Boolean {
    override fun invoke(
        other: PaymentMethodCard
    ) = other.id == card.id
}
