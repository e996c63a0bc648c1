/*
 * Wraps StopsMapOverlay.stopMarkerSelected as a Function3 value, forwarding the nullable marker,
 * label marker and stop to the overlay unchanged.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.api.Stop
import com.google.android.gms.maps.model.Marker

internal class StopMarkerSelectedFunction(
    private val overlay: StopsMapOverlay
) : Function3<Marker?, Marker?, Stop?, Unit> {

    override fun invoke(marker: Marker?, label: Marker?, stop: Stop?) {
        overlay.stopMarkerSelected(marker, label, stop)
    }
}
