package com.fensanix.features.contactless.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Registers a tokenised card with the user: the token the tokenisation request handed back.
 */
@JsonClass(generateAdapter = true)
class FundingSourceBody(
    @Json(name = "client_card_token")
    var token: String
)
