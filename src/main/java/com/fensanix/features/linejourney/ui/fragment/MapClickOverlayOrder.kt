/*
 * Ranks elements by MapOverlay order from low to high; each compared element must really be a
 * MapOverlay.
 */
package com.fensanix.features.linejourney.ui.fragment

import com.fensanix.features.explore.ui.overlays.MapOverlay

class MapClickOverlayOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MapOverlay).order, (o2 as MapOverlay).order)
    }
}
