package com.fensanix.features.search.api

import com.google.android.gms.maps.model.LatLng

// The events the search screen and its pages send each other on the Otto bus.

/** The text in the search field, posted on each change; null before any was typed. */
class SearchTermChangedEvent(val searchTerm: String?)

/**
 * A row chosen on a page: the user's own location (myLocation, with userLocation) or a place or
 * stop (searchResult), at position in its list.
 */
class SearchResultSelectedEvent(
    val myLocation: Boolean,
    val position: Int,
    val userLocation: LatLng? = null,
    val searchResult: SearchResult? = null
)

/** The "did you find it?" row was tapped; debugInformation goes into the feedback form. */
class SearchFeedbackSelectedEvent(val debugInformation: String)

/** The server refused a search; error is its message, if it gave one. */
class SearchErrorEvent(val error: String?)

/** A search could not reach the server. */
class NetworkErrorEvent
