package com.fensanix.api

import com.squareup.moshi.Json

/**
 * The live vehicles of some lines or of a stop: a GeoJSON feature collection whose features are
 * the vehicles. Read by Moshi's Kotlin reflection (it has no generated adapter).
 */
class VehiclesApiResponse(
    @Json(name = "features") var vehicles: ArrayList<VehicleFeature> = ArrayList()
)
