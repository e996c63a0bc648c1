package com.fensanix.features.explore.ui.activity

import android.content.Intent
import android.view.View
import com.fensanix.features.explore.ui.info.ModalWindowFragment
import com.fensanix.features.explore.ui.overlays.ActiveTravelMapOverlay
import com.fensanix.features.explore.ui.overlays.SearchMapOverlay
import com.fensanix.features.explore.ui.overlays.StopsMapOverlay
import com.fensanix.features.search.api.SearchResult
import com.fensanix.framework.util.getLatLng
import com.fensanix.framework.util.zoomTo
import com.fensanix.moose.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Applies a search result returned to [ExploreActivity] to the map.
 *
 * Two result paths:
 *   1. EXTRA_USER_LOCATION = true
 *      → Clear search field, enable my-location layer, zoom to the returned LatLng,
 *        and dismiss any open bottom sheet fragment.
 *
 *   2. EXTRA_SEARCH_RESULE (a SearchResult object)
 *      → Populate the search field with the result's common name.
 *        If the result is a stop ([SearchResult.stop] != null), select it in [StopsMapOverlay]
 *        via [StopsMapOverlay.selectStop]; otherwise hand it off to [SearchMapOverlay.handleSearch].
 *        Finally, pass the result's location to [ActiveTravelMapOverlay.setSelectedLocation].
 */
class ActivityResultMapAction(
    private val data: Intent?,
    private val activity: ExploreActivity,
) : (GoogleMap) -> Unit {

    override fun invoke(map: GoogleMap) {
        // A null Intent or an absent flag falls through to the search-result path.
        if (data?.getBooleanExtra("EXTRA_USER_LOCATION", false) == true) {
            activity.binding.searchEditText.setText(null)
            activity.binding.clearTextButton.visibility = View.GONE
            // EXTRA_LOCATION must be present whenever EXTRA_USER_LOCATION is true; the !! throws
            // otherwise.
            val location = data.getParcelableExtra<LatLng>("EXTRA_LOCATION")!!
            map.isMyLocationEnabled = true
            map.zoomTo(location)
            val modalWindowFragment =
                activity.supportFragmentManager.findFragmentById(R.id.bottom_sheet)
            // The sheet is hidden before removal; a fragment that is not a ModalWindowFragment is
            // still removed.
            if (modalWindowFragment != null) {
                (modalWindowFragment as? ModalWindowFragment)?.behavior?.state =
                    BottomSheetBehavior.STATE_HIDDEN
                activity.supportFragmentManager.beginTransaction().remove(modalWindowFragment).commit()
            }
        } else {
            // Null data or a missing extra leaves the map and search field unchanged.
            val searchResult = data?.getParcelableExtra<SearchResult>("EXTRA_SEARCH_RESULE")
            searchResult?.let { result ->
                activity.binding.searchEditText.setText(result.commonName)
                activity.binding.clearTextButton.visibility = View.VISIBLE
                // Every search result must carry a location; it is read before the stop branch is
                // chosen.
                val latLng = result.location!!.getLatLng()
                if (result.stop != null) {
                    // Copies the result's location onto the stop before it is selected.
                    result.stop?.location = result.location
                    activity.overlays.filterIsInstance<StopsMapOverlay>().firstOrNull()
                        ?.selectStop(result.stop!!)
                } else {
                    activity.overlays.filterIsInstance<SearchMapOverlay>().firstOrNull()?.handleSearch(result)
                }
                // Runs for stop and non-stop results alike; each overlay call is skipped when no
                // overlay of that type exists.
                activity.overlays.filterIsInstance<ActiveTravelMapOverlay>().firstOrNull()
                    ?.selectedLocation = latLng
            }
        }
    }
}
