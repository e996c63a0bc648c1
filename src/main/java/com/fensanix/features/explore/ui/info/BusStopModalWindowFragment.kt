/*
 * Shows one bus stop in a map screen's bottom sheet. newInstance stores the stop, sheet, map and
 * optional marker, and queues connect to run once the activity exists. connect lets the base class
 * bind the sheet, then dismisses if there is no stop; otherwise it sizes the sheet to its content,
 * pads it above the bottom inset and fills in the stop's text. A posted step then opens the sheet
 * and recentres the map on the marker.
 */
package com.fensanix.features.explore.ui.info

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.fensanix.api.BusStop
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.moose.databinding.InfoBusStopModalBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class BusStopModalWindowFragment : ModalWindowFragment() {

    companion object {
        fun newInstance(
            stop: BusStop,
            bottomSheet: View,
            map: GoogleMap,
            marker: Marker? = null
        ): BusStopModalWindowFragment {
            val busStopFragment = BusStopModalWindowFragment()
            busStopFragment.stop = stop
            busStopFragment.bottomSheet = bottomSheet
            busStopFragment.map = map
            busStopFragment.selectedMarker = marker
            // Deferred because connect needs the fragment's view and activity, which do not exist
            // yet; the base class runs this once in onActivityCreated and then drops it.
            busStopFragment.runOnAttach = {
                busStopFragment.connect(busStopFragment.bottomSheet, busStopFragment.map)
            }
            return busStopFragment
        }
    }

    var stop: BusStop? = null
    var selectedMarker: Marker? = null

    override fun connect(
        bottomSheet: View,
        map: GoogleMap
    ) {
        super.connect(bottomSheet, map)

        // Nothing to show without a stop
        if (stop == null) {
            dismiss()
            return
        }

        behavior.apply {
            isFitToContents = true
        }

        // Reset modalWindow height so it covers the content rather than half screen
        bottomSheet.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if(activity is BaseActivity) {
            requireView().run {
                // If no inset is available the padding falls back to 0, so the content sits flush
                // with the sheet's bottom edge.
                val bottomInset = (activity as? BaseActivity)?.insets?.bottom ?: 0
                setPadding(paddingLeft, paddingTop, paddingRight, bottomInset)
            }
        }

        initialise()
    }

    fun initialise() {
        // With no marker this leaves mapCenter null, and the setter also clears any saved camera
        // target, so adjustMapPadding will not move the camera.
        this.mapCenter = this.selectedMarker?.position
        populateUi()
    }

    override val binding: InfoBusStopModalBinding by FragmentViewBindingPropertyDelegate(
        this,
        InfoBusStopModalBinding::inflate
    )

    private fun populateUi() {
        stop?.let { stop ->
            binding.apply {
                name.text = stop.naptan_street ?: ""
                locality.text = stop.locality_name ?: ""
                atco.text = stop.atco
            }
            // Posted so the expand and the camera move run after the new text and the wrap-content
            // height have been queued for layout.
            bottomSheet.post {
                behavior.state = defaultExpand
                bottomSheet.requestLayout()
                adjustMapPadding()
            }
        }
    }
}
