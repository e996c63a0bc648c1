package com.fensanix.features.explore.ui.activity

import com.google.android.gms.maps.GoogleMap

/**
 * Once the user's location is known, shows it on the map (the blue dot); the location button
 * keeps the map's own button hidden.
 */
internal object MapSetupAction : (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        map.isMyLocationEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = false
    }
}
