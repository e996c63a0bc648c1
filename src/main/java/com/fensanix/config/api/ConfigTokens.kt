/*
 * Three required ConfigString values, stripe, clientId and merchant, mapped to and from JSON by
 * Moshi.
 */
package com.fensanix.config.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConfigTokens(
    @Json(name = "stripe") var stripe: ConfigString,
    @Json(name = "clientId") var clientId: ConfigString,
    @Json(name = "merchant") var merchant: ConfigString
)
