package com.fensanix.features.contactless.api

import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The tokenisation request the server opened, embedded under "request".
 */
@JsonClass(generateAdapter = true)
class TokenisationApiEmbeds(
    @Json(name = "request")
    var request: TokenisationRequest
) : Embeds()
