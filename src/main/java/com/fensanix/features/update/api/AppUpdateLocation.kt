package com.fensanix.features.update.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where to get the update: rel names the store (e.g. "Google"), href is its link.
 */
@JsonClass(generateAdapter = true)
class AppUpdateLocation(
    @Json(name = "rel") val rel: String,
    @Json(name = "href") val href: String
)
