/*
 * Turns a coordinate into a street name using the platform Geocoder, and falls back to a localized
 * placeholder when the lookup throws, finds nothing, or gives an address without a thoroughfare.
 */
package com.fensanix.features.explore.ui.activity

import android.location.Geocoder
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.google.android.gms.maps.model.LatLng

class LocationNameLookup(
    private val activity: ExploreActivity,
    private val latLng: LatLng,
) {
    suspend fun lookup(): String {
        val geocoder = Geocoder(activity)
        val list = try {
            // Asks for at most one address.
            geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
        } catch (e: Exception) {
            return str(R.string.modal_middle_of_nowhere)
        }
        val address = list?.firstOrNull()
        return address?.thoroughfare ?: str(R.string.modal_middle_of_nowhere)
    }
}
