package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap

// Test helper: what the Play services map stand-in keeps for a map, which the real API has no
// getters for. It sits in the stand-in's package to read its package-private fields.

private fun Any.field(name: String): Any? =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

private val GoogleMap.content: MapContent
    get() = field("content") as MapContent

val GoogleMap.markersOnMap: List<Marker>
    get() = content.markers.toList()

val GoogleMap.polylinesOnMap: List<Polyline>
    get() = content.polylines.toList()

val GoogleMap.circlesOnMap: List<Circle>
    get() = content.circles.toList()

val Polyline.pointsOnMap: List<LatLng>
    get() = points

val Polyline.colourOnMap: Int
    get() = color

val Circle.centreOnMap: LatLng
    get() = center

val Circle.radiusOnMap: Double
    get() = radius

/** The bitmap of the marker's icon, null when it has none or the icon is a resource. */
val Marker.iconBitmap: Bitmap?
    get() = (field("icon") as BitmapDescriptor?)?.bitmap

/** Taps the marker as a user would: the map hands it to its marker click listener. */
fun GoogleMap.tap(marker: Marker) {
    (field("markerClickListener") as GoogleMap.OnMarkerClickListener).onMarkerClick(marker)
}
