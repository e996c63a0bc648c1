package com.fensanix.features.explore.ui.activity

import com.fensanix.features.explore.ui.banners.MapBanner

// Sorts banners by ascending MapBanner.order when the map is loaded

class LoadMapBannerOrder : Comparator<MapBanner> {
    /**
     * Lower order values come first; equal values compare as 0 and keep no defined ranking.
     */
    override fun compare(a: MapBanner, b: MapBanner) = a.order.compareTo(b.order)
}
