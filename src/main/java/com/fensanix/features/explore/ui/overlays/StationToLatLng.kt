/*
 * Converts a bike share station's location to a map LatLng through getLatLng, as a single function
 * object with no state.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.features.explore.api.BikeShareStation
import com.fensanix.framework.util.getLatLng
import com.google.android.gms.maps.model.LatLng

internal object StationToLatLng : Function1<BikeShareStation, LatLng> {

    override fun invoke(station: BikeShareStation): LatLng {
        return getLatLng(station.location)
    }
}
