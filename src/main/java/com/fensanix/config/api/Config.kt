/*
 * Holds the parsed app configuration as a Moshi codegen model; changelog, initialRelease and
 * version fall back to their defaults when absent from the JSON.
 */
package com.fensanix.config.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point
import kotlin.jvm.Transient

/**
 * boundingBox is transient, so it stays out of JSON and starts as null.
 */
@JsonClass(generateAdapter = true)
class Config(
    @Json(name = "api") var api: ConfigApi,
    @Json(name = "centre") var centre: Point,
    @Json(name = "features") var features: ConfigFeatures,
    @Json(name = "modules") var modules: ConfigModules,
    @Json(name = "tokens") var tokens: ConfigTokens,
    @Json(name = "changelog") var changelog: Map<String, Map<String, Boolean>> = mapOf(),
    @Json(name = "initialRelease") var initialRelease: String = "1970-01-01",
    @Json(name = "version") var version: Int = 0,
    @Transient var boundingBox: ConfigBoundingBox? = null
) {
}
