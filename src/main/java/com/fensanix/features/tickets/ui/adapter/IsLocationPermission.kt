package com.fensanix.features.tickets.ui.adapter

import com.fensanix.features.tickets.ui.adapter.TopupListAdapter.ItemWrapper

/**
 * Will return true if object is a location permission request
 */
object IsLocationPermission : (ItemWrapper) -> Boolean {
    /**
     * Matches only location permission rows, leaving categories and expand actions out.
     */
    override fun invoke(category: ItemWrapper): Boolean =
            category is ItemWrapper.LocationPermission
}
