/*
 * Map callback passing its stored location and zoom level 17 to zoomTo; OnLocationFound hands it
 * to the map helper.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import com.fensanix.framework.util.zoomTo
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

internal class ZoomToLocation(private val location: LatLng) : Function1<GoogleMap, Unit> {
    override fun invoke(it: GoogleMap) {
        it.zoomTo(location, 17f)
    }
}
