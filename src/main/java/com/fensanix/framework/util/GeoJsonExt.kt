package com.fensanix.framework.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import net.callumtaylor.geojson.Feature
import net.callumtaylor.geojson.FeatureCollection
import net.callumtaylor.geojson.GeoJsonObject
import net.callumtaylor.geojson.LineString
import net.callumtaylor.geojson.MultiPolygon
import net.callumtaylor.geojson.Point
import net.callumtaylor.geojson.Polygon
import net.callumtaylor.geojson.Position

/** The point as a map position. */
val Point.latLng: LatLng
    get() = coordinates.asLatLng()

@JvmName("pointLatLng")
fun Point.getLatLng(): LatLng = latLng

@JvmName("latLngOf")
fun getLatLng(point: Point): LatLng = point.latLng

fun Position.asLatLng(): LatLng = LatLng(latitude, longitude)

fun Location.asLatLng(): LatLng = LatLng(latitude, longitude)

/** The point as a location, for distances. */
fun Point.toLocation(): Location = Location("").apply {
    latitude = coordinates.latitude
    longitude = coordinates.longitude
}

/** Metres from the point to the location; 0 when there is no point. */
fun Point?.distanceTo(location: Location): Float = this?.toLocation()?.distanceTo(location) ?: 0f

/** Metres from the point to the location, called with the point first; 0 when there is none. */
@JvmName("distanceBetween")
fun distanceTo(point: Point?, location: Location): Float = point.distanceTo(location)

/**
 * One polyline per line of the shape: a line string gives one, a feature its geometry's, a
 * feature collection those of all its features in order; anything else none.
 */
fun GeoJsonObject.asPolylineOptions(): List<PolylineOptions> = when (this) {
    is LineString -> listOf(PolylineOptions().addAll(coordinates.map { it.asLatLng() }))
    is Feature -> geometry?.asPolylineOptions() ?: emptyList()
    is FeatureCollection -> features.flatMap { it.asPolylineOptions() }
    else -> emptyList()
}

/**
 * One polygon per area of the shape, outlined by its outer ring: a polygon gives one, a
 * multi-polygon one per part, a feature its geometry's, a feature collection those of all its
 * features in order; anything else none.
 */
fun GeoJsonObject.asPolygonOptions(): List<PolygonOptions> = when (this) {
    is Polygon -> coordinates.take(1).map { ring -> PolygonOptions().addAll(ring.map { it.asLatLng() }) }
    is MultiPolygon -> coordinates.map { Polygon(it) }.flatMap { it.asPolygonOptions() }
    is Feature -> geometry?.asPolygonOptions() ?: emptyList()
    is FeatureCollection -> features.flatMap { it.asPolygonOptions() }
    else -> emptyList()
}
