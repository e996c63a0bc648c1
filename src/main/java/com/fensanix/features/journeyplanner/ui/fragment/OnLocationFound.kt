package com.fensanix.features.journeyplanner.ui.fragment

import com.google.android.gms.maps.model.LatLng

/** zooms the map to the found location */
private class OnLocationFound(private val fragment: SearchFragment) : Function1<LatLng, Unit> {
    override fun invoke(loc: LatLng) {
        // The zoom is handed to mapHelper as a callback that takes the GoogleMap.
        fragment.mapHelper.map(ZoomToLocation(loc))
    }
}
