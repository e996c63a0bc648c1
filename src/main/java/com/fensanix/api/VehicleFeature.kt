package com.fensanix.api

import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point

/**
 * A live vehicle on the map, as a GeoJSON feature: where it is, what it is, and the line it runs.
 */
@JsonClass(generateAdapter = true)
class VehicleFeature(
    var location: Point,
    var properties: VehicleFeatureProperties = VehicleFeatureProperties(),
    var embeds: VehicleFeatureEmbeds = VehicleFeatureEmbeds()
) {
    val line: Line?
        get() = embeds.line
}
