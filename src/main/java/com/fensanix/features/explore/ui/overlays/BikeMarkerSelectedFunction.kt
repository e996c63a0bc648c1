/*
 * Wraps BikeShareMapOverlay.bikeMarkerSelected as a Function3 value, forwarding the nullable
 * marker, label marker and bike share vehicle to the overlay unchanged.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.features.explore.api.BikeShareVehicle
import com.google.android.gms.maps.model.Marker

internal class BikeMarkerSelectedFunction(
    private val overlay: BikeShareMapOverlay
) : Function3<Marker?, Marker?, BikeShareVehicle?, Unit> {

    override fun invoke(marker: Marker?, label: Marker?, vehicle: BikeShareVehicle?) {
        overlay.bikeMarkerSelected(marker, label, vehicle)
    }
}
