package com.fensanix.api

import com.squareup.moshi.JsonClass

/**
 * What a live vehicle position says about the vehicle: its line's href, the vehicle's id, its
 * operator code, direction, bearing in degrees (null when unknown) and its details (meta).
 */
@JsonClass(generateAdapter = true)
class VehicleFeatureProperties(
    var line: String = "",
    var vehicle: String = "",
    var operator: String = "",
    var direction: String = "",
    var bearing: Int? = null,
    var meta: Map<String, Any?> = HashMap()
)
