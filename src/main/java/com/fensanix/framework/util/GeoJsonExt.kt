package com.fensanix.framework.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import net.callumtaylor.geojson.Point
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
