/*
 * Holds one location and, when given a map, passes it with zoom level 17 to zoomTo.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import com.fensanix.framework.util.zoomTo
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

private class MapZoomer(private val location: LatLng) : Function1<GoogleMap, Unit> {
    override fun invoke(map: GoogleMap) {
        map.zoomTo(location, 17f)
    }
}
