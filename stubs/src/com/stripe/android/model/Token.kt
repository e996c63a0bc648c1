// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.model

/** A single-use token for card details, and the card it stands for. */
class Token(val id: String, val card: Card?) {
    class Card(val brand: String, val last4: String, val expMonth: Int, val expYear: Int)
}
