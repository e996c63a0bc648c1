/*
 * Wraps LiveVehiclesMapOverlay.vehicleMarkerUpdater as a Function5 value, so each call passes the
 * marker, vehicle, position, selected flag and loadInfo flag to the overlay in that order.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.VehicleFeature
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal class VehicleMarkerUpdateFunction(
    private val overlay: LiveVehiclesMapOverlay
) : Function5<Marker, VehicleFeature, LatLng, Boolean, Boolean, Unit> {

    override fun invoke(
        marker: Marker,
        item: VehicleFeature,
        location: LatLng,
        selected: Boolean,
        loadInfo: Boolean
    ) {
        overlay.vehicleMarkerUpdater(marker, item, location, selected, loadInfo)
    }
}
