package com.fensanix.features.contactless.api

import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * self polls the request; tokenise is the card form, absent once the card is tokenised.
 */
@JsonClass(generateAdapter = true)
class TokenisationApiResponseLinks(
    @Json(name = "self")
    var self: Link = Link(""),
    @Json(name = "tokenise_card")
    var tokenise: Link? = null
)
