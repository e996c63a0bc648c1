package com.fensanix.features.contactless.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.DateTime

/**
 * A request to add a card: the user fills the tokenise form outside the app, and the request
 * (polled at its self link) carries the card's token once that is done, until it expires.
 */
@JsonClass(generateAdapter = true)
class TokenisationRequest(
    @Json(name = "id")
    var id: String,
    @Json(name = "expires_at")
    var exiresAt: DateTime,
    @Json(name = "funding_source_token")
    var token: String? = null,
    @Json(name = "_links")
    var _links: TokenisationApiResponseLinks = TokenisationApiResponseLinks()
)
