/*
 * Places a live vehicle marker, sets its draw order, then hands it to the overlay's marker
 * renderer together with a MapInfo snapshot of the overlay's bearing, zoom and visible bounds.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.VehicleFeature
import com.fensanix.api.models.MapInfo
import com.fensanix.framework.util.visibleBounds
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal suspend fun renderVehicleMarker(
    marker: Marker,
    location: LatLng,
    selected: Boolean,
    overlay: LiveVehiclesMapOverlay,
    item: VehicleFeature
) {
    // An anchor of 0.5, 0.5 centres the icon on the vehicle's coordinate.
    marker.setAnchor(0.5f, 0.5f)
    marker.position = location
    // Selected markers are drawn above the others.
    marker.zIndex = if (selected) 100f else overlay.zIndex

    // With no map attached, the zoom falls back to 0 and the bounds to null.
    val info = MapInfo(
        overlay.lastBearing,
        overlay.map?.cameraPosition?.zoom ?: 0f,
        overlay.map?.visibleBounds(),
        item,
        selected,
        false
    )
    overlay.markerRenderer.renderMarker(overlay.activity!!, marker, info)
}
