package com.fensanix.features.explore.ui.activity

import com.fensanix.features.explore.ui.overlays.MapOverlay

/**
 * Orders overlays by ascending MapOverlay.order, with the lowest value first.
 */
class MapClickOverlayOrder : Comparator<MapOverlay> {
    override fun compare(a: MapOverlay, b: MapOverlay) = a.order.compareTo(b.order)
}
