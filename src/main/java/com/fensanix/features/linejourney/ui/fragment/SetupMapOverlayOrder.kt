package com.fensanix.features.linejourney.ui.fragment

import com.fensanix.features.explore.ui.overlays.MapOverlay

class SetupMapOverlayOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Ascending by MapOverlay order; a non-MapOverlay item throws ClassCastException.
        return compareValues((o1 as MapOverlay).order, (o2 as MapOverlay).order)
    }
}
