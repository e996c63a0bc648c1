package com.fensanix.api.model

/**
 * Published as the user types a search; an empty term shows everything.
 */
class SearchTermChangedEvent(val searchTerm: String)
