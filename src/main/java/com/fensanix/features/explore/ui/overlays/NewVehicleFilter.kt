package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.VehicleFeature

/**
 * Vehicles count as the same when the marker adapter's itemIdentifier matches. An empty list
 * accepts every vehicle.
 */
internal class NewVehicleFilter(
    private val vehicles: ArrayList<VehicleFeature>,
    private val overlay: LiveVehiclesMapOverlay
) : Function1<VehicleFeature, Boolean> {

    // True when no vehicle in the list has the same marker identifier.
    override fun invoke(vehicle: VehicleFeature): Boolean {
        return vehicles.none {
            overlay.markerAdapter.itemIdentifier(vehicle) ==
                    overlay.markerAdapter.itemIdentifier(it)
        }
    }
}
