package com.fensanix.framework.util

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.SphericalUtil
import kotlin.math.PI
import kotlin.math.sqrt

/*
 * Extension methods
 */

infix operator fun LatLng.minus(meters: Float): LatLng {
    // Offsets both coordinates by the same number of degrees, the metre-to-degree factor from
    // plusMeters and minusMeters. Distances under 1 m leave the point unchanged.
    return LatLng(latitude + 0f.minusMeters(meters), longitude + 0f.minusMeters(meters))
}

/**
 * Offsets both coordinates by the same number of degrees, the metre-to-degree factor from
 * plusMeters and minusMeters. Distances under 1 m leave the point unchanged.
 */
infix operator fun LatLng.plus(meters: Float): LatLng {
    return LatLng(latitude + 0f.plusMeters(meters), longitude + 0f.plusMeters(meters))
}

/**
 * Converts metres to degrees using the equatorial radius 6378.137 km. One degree spans 6378.137 ×
 * π/180 ≈ 111.32 km, so 100 m adds about 0.000898. Values below 1, including negatives, return the
 * input unchanged.
 */
infix fun Float.plusMeters(meters: Float): Float {
    if (meters < 1) return this
    val r = 6378.137F
    val radiansPerDegree = PI /180
    val m = (1f / (r * radiansPerDegree) / 1000).toFloat()
    return this + meters * m
}

infix fun Float.minusMeters(meters: Float): Float {
    if (meters < 1) return this
    val r = 6378.137F
    val radiansPerDegree = PI / 180
    val m = (1f / (r * radiansPerDegree) / 1000).toFloat()
    return this - meters * m
}

/**
 * Floors each coordinate to 6 decimal places, so negative coordinates move away from zero.
 */
fun LatLng.clamp(): LatLng {
    val roundedLatitude = latitude.asCoordinate()
    val roundedLongitude = longitude.asCoordinate()
    return LatLng(roundedLatitude, roundedLongitude)
}

// Returns the distance from the given point in metres
infix fun LatLng.distanceTo(other: LatLng): Float {
    // Great-circle distance in metres.
    return SphericalUtil.computeDistanceBetween(this, other).toFloat()
}

/**
 * Returns the bounds around the current camera zoom position.
 */
fun GoogleMap.visibleBounds(extraPadding: Float = 0F): LatLngBounds {
    LatLngBounds.builder()
    val target = cameraPosition.target
    val visibleBounds: VisibleRegion = projection.visibleRegion
    val width: Float = target.distanceTo(visibleBounds.nearRight)
    // The near-right corner is a screen corner, so width is the centre-to-corner distance.
    // Offsetting by width × √2 along the 45° and 225° diagonals puts each corner width+padding
    // north/east and south/west: 1000 m gives a 1414 m offset.
    val radius = (width + extraPadding) * sqrt(2.0)
    val southWest = SphericalUtil.computeOffset(cameraPosition.target, radius, 225.0)
    val northEast = SphericalUtil.computeOffset(cameraPosition.target, radius, 45.0)
    return LatLngBounds(southWest, northEast)
}

/**
 * Zoom to the given position, animating by default
 */
fun GoogleMap.zoomTo(position: LatLng, zoomLevel: Float = cameraPosition.zoom, animate: Boolean = true) {
    // A single position builds zero-size bounds, so this always takes the point branch at the
    // given zoom.
    zoomTo(arrayListOf(position), zoomLevel, animate)
}

/**
 * Zoom to the bounds of the given positions, optional padding to extend the view, animating by default
 */
fun GoogleMap.zoomTo(positions: ArrayList<LatLng>, zoomLevel: Float = cameraPosition.zoom, animate: Boolean = true, padding: Int = 0) {
    // Needs at least one position; LatLngBounds.Builder.build() throws when nothing was included.
    val bounds = LatLngBounds.Builder()
    positions.forEach { bounds.include(it) }
    zoomTo(bounds.build(), zoomLevel, animate, padding)
}

/**
 * Zoom to the given bounds, optional padding to extend the view, animating by default
 */
fun GoogleMap.zoomTo(bounds: LatLngBounds, zoomLevel: Float = -1F, animate: Boolean = true, padding: Int = 0) {

    // If bounds are zero in size then we move to the point at the given zoom level instead
    val update = if (bounds.northeast != bounds.southwest) {
        // newLatLngBounds with padding needs the map view to have been laid out already.
        CameraUpdateFactory.newLatLngBounds(bounds, padding)
    } else {
        // Only this branch uses zoomLevel; the -1 default is meant to be overridden by callers.
        CameraUpdateFactory.newCameraPosition(
            CameraPosition.Builder()
            .target(bounds.northeast)
            .zoom(zoomLevel)
            .build())
    }

    // Animates over 500 ms with no completion callback.
    if (animate) animateCamera(update, 500, null)
    else moveCamera(update)
}
