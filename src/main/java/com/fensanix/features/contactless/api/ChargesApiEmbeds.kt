package com.fensanix.features.contactless.api

import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One page of a card's charges; a missing key leaves the page empty.
 */
@JsonClass(generateAdapter = true)
class ChargesApiEmbeds(
    @Json(name = "charges")
    var charges: List<Charge> = ArrayList()
) : Embeds()
