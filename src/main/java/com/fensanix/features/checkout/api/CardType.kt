package com.fensanix.features.checkout.api

import androidx.annotation.DrawableRes
import com.fensanix.puffin.R
import com.squareup.moshi.Json

/**
 * A payment card's brand, as the payment provider names it, with the icon shown beside the card.
 * GOOGLE is the Google Pay entry of the card lists; a brand the app doesn't know reads as UNKNOWN
 * (PuffinModule registers the fallback).
 */
enum class CardType(@DrawableRes val drawable: Int) {
    @Json(name = "unknown") UNKNOWN(R.drawable.img_card_type_unknown),
    @Json(name = "google") GOOGLE(R.drawable.img_card_type_google),
    @Json(name = "visa") VISA(R.drawable.img_card_type_visa),
    @Json(name = "mastercard") MASTERCARD(R.drawable.img_card_type_mastercard),
    @Json(name = "amex") AMEX(R.drawable.img_card_type_amex),
    @Json(name = "discover") DISCOVER(R.drawable.img_card_type_discover),
    @Json(name = "diners") DINERS(R.drawable.img_card_type_diners),
    @Json(name = "jcb") JCB(R.drawable.img_card_type_jcb),
    @Json(name = "unionpay") UNIONPAY(R.drawable.img_card_type_unionpay)
}
