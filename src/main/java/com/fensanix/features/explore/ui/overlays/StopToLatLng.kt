/*
 * Turns a stop's location into a LatLng, or null when the stop has no location.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.Stop
import com.fensanix.framework.util.getLatLng
import com.google.android.gms.maps.model.LatLng

internal object StopToLatLng : Function1<Stop, LatLng?> {

    override fun invoke(stop: Stop): LatLng? {
        return stop.location?.let { getLatLng(it) }
    }
}
