/*
 * Wraps BikeShareMapOverlay.bikeMarkerUpdater as a Function5 value that keeps the overlay it was
 * built with, so each call passes the marker, vehicle, position, selected flag and loadInfo flag
 * on in that order.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.features.explore.api.BikeShareVehicle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal class BikeMarkerUpdateFunction(
    private val overlay: BikeShareMapOverlay
) : Function5<Marker, BikeShareVehicle, LatLng, Boolean, Boolean, Unit> {

    override fun invoke(
        marker: Marker,
        item: BikeShareVehicle,
        location: LatLng,
        selected: Boolean,
        loadInfo: Boolean
    ) {
        overlay.bikeMarkerUpdater(marker, item, location, selected, loadInfo)
    }
}
