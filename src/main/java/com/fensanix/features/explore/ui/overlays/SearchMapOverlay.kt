/*
 * Puts a single marker for the chosen search result on the map and ties it to a bottom-sheet
 * window that shows that result. handleSearch replaces the marker and calls selectMarker, which
 * turns it green, raises it, zooms to it and shows or updates the SearchResultsWindowFragment.
 * deselectMarker turns it blue again and lowers it, and the window's destroy callback triggers it.
 * Map clicks and back presses close the window. The overlay does nothing until connect has set the
 * map, because each map action is guarded by map?.let.
 */
package com.fensanix.features.explore.ui.overlays

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.explore.ui.activity.ActivityResultMapAction
import com.fensanix.features.explore.ui.activity.ExploreActivity
import com.fensanix.features.explore.ui.info.ModalWindowFragment
import com.fensanix.features.explore.ui.info.SearchResultsWindowFragment
import com.fensanix.features.search.api.SearchResult
import com.fensanix.framework.util.latLng
import com.fensanix.framework.util.zoomTo
import com.fensanix.moose.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class SearchMapOverlay : MapOverlay() {

    private var searchMarker: Marker? = null

    override fun connect(map: GoogleMap, activity: AppCompatActivity) {
        // Injection runs before the base connect, so injected fields are already set when the base
        // class uses the map and activity.
        activity.exploreComponent().inject(this)
        super.connect(map, activity)
    }

    override fun onBackPressed(): Boolean {
        // The search window closes first, and the back press goes to the base class only when no
        // such window was showing.
        return dismissWindow() || super.onBackPressed()
    }

    fun handleSearch(searchResult: SearchResult) {
        map?.let {map ->
            searchMarker?.remove()
            // location must be non-null, or this throws. The old marker is removed first, so at
            // most one search marker exists at a time.
            searchMarker = map.addMarker(MarkerOptions().position(searchResult.location!!.latLng))
            // The result is kept on the marker's tag, and selectMarker reads it back from there. A
            // marker without a SearchResult tag is never selected.
            searchMarker!!.tag = searchResult
            selectMarker()
        }
    }

    override fun onMarkerClick(marker: Marker?): Marker? {
        // Any other marker, or null, leaves the search marker deselected and gives null. A click
        // on the search marker selects it again and returns it.
        if (marker != searchMarker) {
            deselectMarker()
            return null
        } else {
            selectMarker()
            return searchMarker
        }
    }

    override fun onMapClick(latLng: LatLng?) {
        deselectMarker()
        dismissWindow()
    }

    /** Applies what the search screen returned to the map, as ActivityResultMapAction does. */
    fun onSearchResult(map: GoogleMap, data: Intent?) {
        (activity as? ExploreActivity)?.let { ActivityResultMapAction(data, it).invoke(map) }
    }

    fun selectMarker() {
        map?.let {map ->
            searchMarker?.let { marker ->
                marker?.let { search ->
                    (search.tag as? SearchResult)?.let {searchResult ->
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green))
                        // It sits at 100 while selected and 1 after deselectMarker, so the
                        // selected marker draws above markers with lower z-indices.
                        marker.zIndex = 100f
                        // Zoom is never reduced: at camera zoom 12 it goes to 16, while at 18 it
                        // stays at 18.
                        map.zoomTo(marker.position, Math.max(16f, map.cameraPosition.zoom), false)

                        activity?.let {activity ->
                            if (!activity.supportFragmentManager.isStateSaved && !activity.supportFragmentManager.isDestroyed) {
                                var window = activity.supportFragmentManager.findFragmentById(R.id.bottom_sheet)
                                // An existing search window is reused and pointed at the new
                                // result and marker, instead of being replaced.
                                if (window is SearchResultsWindowFragment) {
                                    window.searchResult = searchResult
                                    window.selectedMarker = searchMarker
                                    window.connect(infoWindow!!, map)
                                } else {
                                    // Any other modal window in the bottom sheet is dismissed
                                    // before the search window replaces it.
                                    if (window != null && window !is SearchResultsWindowFragment) {
                                        (window as? ModalWindowFragment)?.dismiss()
                                    }
                                    window = SearchResultsWindowFragment.newInstance(searchResult, infoWindow!!, map, searchMarker);
                                    activity.supportFragmentManager.beginTransaction()
                                            .replace(R.id.bottom_sheet, window)
                                            .commit()
                                }
                                // This runs on both paths, so the marker returns to blue whenever
                                // the search window is destroyed.
                                if (window is ModalWindowFragment) {
                                    window.destroyCallback = { deselectMarker() }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun deselectMarker() {
        map?.let { map ->
            searchMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_blue))
            searchMarker?.zIndex = 1f
        }
    }

    /**
     * Returns true only when a search window was present and dismissed, which lets onBackPressed
     * decide whether it consumed the press.
     */
    private fun dismissWindow(): Boolean {
        activity?.let { activity ->
            val window = activity.supportFragmentManager.findFragmentById(R.id.bottom_sheet)
            if (window is SearchResultsWindowFragment) {
                deselectMarker()
                window.dismiss()
                return true
            }
        }
        return false
    }

    private class OverlayData {
        var searchResult: SearchResult? = null
        var modalOpen: Boolean = false
    }
}
