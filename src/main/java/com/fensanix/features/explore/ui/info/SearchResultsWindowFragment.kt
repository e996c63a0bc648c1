/*
 * Shows a search result in a bottom-sheet modal over the map, with its name and, when it has a
 * location, a button that opens the journey planner to it. newInstance stores the result, sheet,
 * map and optional marker, and queues connect to run on attach. connect fits the sheet to its
 * content, pads for the activity's bottom inset (0 without insets) and then calls initialise,
 * which reads searchResult and binding.
 */
package com.fensanix.features.explore.ui.info

import android.content.Context
import android.view.View

import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.search.api.SearchResult
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.getLatLng
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.InfoSearchModalBinding
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class SearchResultsWindowFragment : ModalWindowFragment() {

    lateinit var searchResult: SearchResult
    /**
     * Optional marker passed to newInstance; it stays null unless the caller supplies one.
     */
    var selectedMarker: Marker? = null

    private val bindingDelegate = FragmentViewBindingPropertyDelegate(this, InfoSearchModalBinding::inflate)
    override val binding by bindingDelegate

    companion object {
        fun newInstance(result: SearchResult, bottomSheet: View, map: GoogleMap, marker: Marker? = null): SearchResultsWindowFragment {
            val fragment = SearchResultsWindowFragment()
            fragment.searchResult = result
            fragment.bottomSheet = bottomSheet
            fragment.map = map
            fragment.selectedMarker = marker
            fragment.runOnAttach = {
                fragment.connect(fragment.bottomSheet, fragment.map)
            }
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.exploreComponent().inject(this)
    }

    override fun connect(bottomSheet: View, map: GoogleMap) {
        super.connect(bottomSheet, map)
        behavior.isFitToContents = true
        if (activity is BaseActivity) {
            val bottom = (activity as? BaseActivity)?.insets?.bottom ?: 0
            requireView().setPadding(requireView().paddingLeft, requireView().paddingTop, requireView().paddingRight, bottom)
        }
        initialise()
    }

    fun initialise() {
        // mapCenter stays null when the result has no location.
        mapCenter = searchResult.location?.getLatLng()
        binding.searchResultName.text = searchResult.commonName
        // The button is first cleared and hidden, so a repeat call for a result without a location
        // does not leave an earlier listener active or the button showing.
        binding.searchResultGetMeHere.setOnClickListener(null)
        binding.searchResultGetMeHere.setVisible(false)
        searchResult.location?.let { location ->
            binding.searchResultGetMeHere.setVisible(true)
            binding.searchResultGetMeHere.setOnClickListener {
                val journey = SavedJourney(FrameworkConstants.apiUrl).apply {
                    fromName = str(R.string.common_my_location)
                    // The journey starts from the "my location" label and ends at the result's
                    // coordinates, named with its common name.
                    toName = searchResult.commonName
                    destination = location.getLatLng()
                }
                val intent = mooseComponent().journeyPlannerUiModule()
                        .createJourneyPlannerIntent(it.context, journey)
                it.context.startActivity(intent)
            }
        }
    }

}
