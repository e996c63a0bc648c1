package com.fensanix.features.explore.ui.activity

import com.fensanix.features.explore.ui.overlays.MapOverlay

// Sorts overlays by ascending MapOverlay.order for onCameraMove()

class CameraMoveOverlayOrder : Comparator<MapOverlay> {
    /**
     * Lower order values come first; equal values compare as 0 and keep no defined ranking.
     */
    override fun compare(a: MapOverlay, b: MapOverlay) = a.order.compareTo(b.order)
}
