package com.fensanix.features.explore.ui.activity

import com.fensanix.features.explore.ui.overlays.SearchMapOverlay
import com.fensanix.features.search.api.SearchResult
import com.fensanix.moose.util.MooseTracker
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.callumtaylor.geojson.Point

/**
 * Drop a search pin where the user long-pressed the map
 */
internal suspend fun ExploreActivity.dropSearchPin(latLng: LatLng) {
    // Looks up the place name off the main thread, so the caller suspends until it returns.
    val location = withContext(Dispatchers.Default) { locationName(latLng) }
    // GeoJSON Point takes longitude before latitude.
    val searchResult = SearchResult(
        commonName = latLng.toString(),
        localityName = location,
        location = Point(latLng.longitude, latLng.latitude)
    )

    // hand the result to the search overlay, if there is one
    overlays.filterIsInstance<SearchMapOverlay>().firstOrNull()?.handleSearch(searchResult)

    // Tracked even when no search overlay took the result.
    MooseTracker.mapMarkerPinDropped(this, location)
}
