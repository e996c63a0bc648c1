/*
 * Supplies info-window content for stop markers on the journey map. Google Maps calls
 * getInfoWindow first, and returning null there keeps the default frame and makes it ask
 * getInfoContents. That builds a view only when the fragment is ready and the marker is one of its
 * stopMarkers; for any other marker it returns null, so the map falls back to its default
 * contents.
 */
package com.fensanix.features.linejourney.ui.fragment

import android.view.View
import android.widget.TextView
import com.fensanix.features.linejourney.api.PinnedLineStopVisit
import com.fensanix.framework.util.isReady
import com.fensanix.moose.databinding.JourneyMarkerInfoStopBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class StopInfoWindowAdapter internal constructor(
    private val fragment: LineJourneyMapFragment
) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        return if (fragment.isReady()) {
            var view: View? = null
            if (fragment.stopMarkers.contains(marker)) {
                // A new binding is inflated on each call, so no view is reused between markers.
                val binding = JourneyMarkerInfoStopBinding.inflate(fragment.layoutInflater)
                val stopName: TextView = binding.stopName
                (marker.tag as? PinnedLineStopVisit)?.let { stopName.text = it.stopName }
                view = binding.root
            }
            view
        } else {
            null
        }
    }
}
