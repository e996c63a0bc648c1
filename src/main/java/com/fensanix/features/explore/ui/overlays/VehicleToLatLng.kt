/*
 * Converts a live vehicle's location to a map LatLng through getLatLng, as one function object
 * with no state.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.VehicleFeature
import com.fensanix.framework.util.getLatLng
import com.google.android.gms.maps.model.LatLng

internal object VehicleToLatLng : Function1<VehicleFeature, LatLng> {

    override fun invoke(vehicle: VehicleFeature): LatLng {
        return getLatLng(vehicle.location)
    }
}
