/*
 * Wraps LiveVehiclesMapOverlay.vehicleMarkerSelected as a Function3 value, forwarding the nullable
 * marker, label marker and vehicle to the overlay unchanged.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.VehicleFeature
import com.google.android.gms.maps.model.Marker

internal class VehicleMarkerSelectedFunction(
    private val overlay: LiveVehiclesMapOverlay
) : Function3<Marker?, Marker?, VehicleFeature?, Unit> {

    override fun invoke(marker: Marker?, label: Marker?, v: VehicleFeature?) {
        overlay.vehicleMarkerSelected(marker, label, v)
    }
}
