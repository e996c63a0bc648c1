/*
 * Wraps BikeShareMapOverlay.stationMarkerUpdater as a Function5 value that keeps the overlay it
 * was built with, so each call passes the marker, station, position, selected flag and loadInfo
 * flag on in that order.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.features.explore.api.BikeShareStation
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal class StationMarkerUpdateFunction(
    private val overlay: BikeShareMapOverlay
) : Function5<Marker, BikeShareStation, LatLng, Boolean, Boolean, Unit> {

    override fun invoke(
        marker: Marker,
        item: BikeShareStation,
        location: LatLng,
        selected: Boolean,
        loadInfo: Boolean
    ) {
        overlay.stationMarkerUpdater(marker, item, location, selected, loadInfo)
    }
}
