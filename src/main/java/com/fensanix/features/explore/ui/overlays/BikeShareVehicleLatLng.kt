/*
 * Converts a bike share vehicle's location to a map LatLng through getLatLng, as a single function
 * object with no state.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.features.explore.api.BikeShareVehicle
import com.fensanix.framework.util.getLatLng
import com.google.android.gms.maps.model.LatLng

internal object BikeShareVehicleLatLng : Function1<BikeShareVehicle, LatLng> {

    override fun invoke(vehicle: BikeShareVehicle): LatLng {
        return getLatLng(vehicle.location)
    }
}
