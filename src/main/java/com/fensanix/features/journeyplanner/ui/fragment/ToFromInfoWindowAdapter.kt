/*
 * Fills marker info windows with an inflated layout that shows the marker title, and shows the
 * fragment's button row only when the marker has a tag.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.view.View
import com.fensanix.moose.databinding.JourneyPlannerToFromInfoBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** info window for user defined from/to markers */
class ToFromInfoWindowAdapter(private val fragment: SearchFragment) : GoogleMap.InfoWindowAdapter {

    /**
     * Returning null keeps the default window frame and asks for getInfoContents.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? =
        JourneyPlannerToFromInfoBinding.inflate(fragment.layoutInflater).apply {
            label.text = marker.title
            fragment.binding.buttonLayout.visibility = if (marker.tag != null) View.VISIBLE else View.GONE
        }.root
}
