// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): the card details
// typed into CardFormView, with the checks the SDK makes before it tokenises a card (number by the
// Luhn sum, an expiry month not yet past, a CVC of the brand's length).
package com.stripe.android.model

import java.util.Calendar

class CardParams(
    val number: String,
    val expMonth: Int,
    val expYear: Int,
    val cvc: String? = null
) {
    /** The brand by the number's leading digits, as Stripe names it. */
    internal val brand: String
        get() = when {
            number.startsWith("4") -> "visa"
            number.take(2).toIntOrNull() in 51..55 || number.take(4).toIntOrNull() in 2221..2720 -> "mastercard"
            number.startsWith("34") || number.startsWith("37") -> "amex"
            number.startsWith("6011") || number.startsWith("65") -> "discover"
            number.startsWith("36") || number.startsWith("30") -> "diners"
            number.startsWith("35") -> "jcb"
            number.startsWith("62") -> "unionpay"
            else -> "unknown"
        }

    /** The first check the details fail, as Stripe's error code and message; null when they pass. */
    internal fun problem(): Pair<String, String>? {
        val now = Calendar.getInstance()
        val month = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        return when {
            number.length !in 12..19 || !number.all { it.isDigit() } || !luhn(number) ->
                "incorrect_number" to "Your card number is incorrect."
            expMonth !in 1..12 -> "invalid_expiry_month" to "Your card's expiration month is invalid."
            expYear * 12 + expMonth < month -> "invalid_expiry_year" to "Your card's expiration year is invalid."
            cvc == null || !cvc.all { it.isDigit() } || cvc.length != (if (brand == "amex") 4 else 3) ->
                "incorrect_cvc" to "Your card's security code is incorrect."
            else -> null
        }
    }

    private fun luhn(digits: String): Boolean =
        digits.reversed().mapIndexed { index, c ->
            val d = c - '0'
            if (index % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum() % 10 == 0
}
