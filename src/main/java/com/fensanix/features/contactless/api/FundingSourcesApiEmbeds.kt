package com.fensanix.features.contactless.api

import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The user's cards under "funding_sources"; a missing key leaves the list empty.
 */
@JsonClass(generateAdapter = true)
class FundingSourcesApiEmbeds(
    @Json(name = "funding_sources")
    var fundingSources: List<FundingSource> = ArrayList()
) : Embeds()
