/*
 * Wraps StopsMapOverlay.stopMarkerUpdater as a Function5 value, so each call passes the marker,
 * stop, position, selected flag and loadInfo flag to the overlay in order.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.Stop
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal class StopMarkerUpdateFunction(
    private val overlay: StopsMapOverlay
) : Function5<Marker, Stop, LatLng, Boolean, Boolean, Unit> {

    override fun invoke(marker: Marker, item: Stop, location: LatLng, selected: Boolean, loadInfo: Boolean) {
        overlay.stopMarkerUpdater(marker, item, location, selected, loadInfo)
    }
}
