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
