package com.fensanix.features.contactless.api

import com.fensanix.features.checkout.api.CardType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A contactless card the user travels with. isDefault is not sent by the server: the repository
 * marks it from the stored default id each time the list is cached.
 */
@JsonClass(generateAdapter = true)
class FundingSource(
    @Json(name = "id")
    var id: String = "",
    @Json(name = "card_first_digits")
    var firstDigits: String = "",
    @Json(name = "card_last_digits")
    var lastDigits: String = "",
    @Json(name = "card_expiry_month")
    var expiryMonth: String = "",
    @Json(name = "card_expiry_year")
    var expiryYear: String = "",
    @Json(name = "form_factor")
    var formFactor: String = "",
    @Json(name = "card_category")
    var category: String? = null,
    @Json(name = "card_scheme")
    var scheme: CardType? = null,
    @Json(name = "provider")
    var provider: String = "",
    @Json(name = "card_expired")
    var expired: Boolean? = null,
    @Json(name = "_links")
    var _links: FundingSourceLinks = FundingSourceLinks(),
    @Json(name = "isDefault")
    var isDefault: Boolean = false
)
