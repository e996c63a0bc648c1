/*
 * Wraps BikeShareMapOverlay.stationMarkerSelected as a Function3 value, forwarding the nullable
 * marker, label marker and bike share station to the overlay unchanged.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.features.explore.api.BikeShareStation
import com.google.android.gms.maps.model.Marker

internal class StationMarkerSelectedFunction(
    private val overlay: BikeShareMapOverlay
) : Function3<Marker?, Marker?, BikeShareStation?, Unit> {

    override fun invoke(marker: Marker?, label: Marker?, station: BikeShareStation?) {
        overlay.stationMarkerSelected(marker, label, station)
    }
}
