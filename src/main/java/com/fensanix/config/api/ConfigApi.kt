/*
 * Config with a required feedbackUrl and an optional websiteUrl, read and written as JSON through
 * Moshi.
 */
package com.fensanix.config.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConfigApi(
    @Json(name = "feedbackUrl") var feedbackUrl: ConfigString,
    @Json(name = "websiteUrl") var websiteUrl: ConfigString = ConfigString("")
)
