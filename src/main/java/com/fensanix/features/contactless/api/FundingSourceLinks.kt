package com.fensanix.features.contactless.api

import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The card itself and the first page of its charges.
 */
@JsonClass(generateAdapter = true)
class FundingSourceLinks(
    @Json(name = "self")
    var self: Link = Link(""),
    @Json(name = "charges")
    var charges: Link = Link("")
)
