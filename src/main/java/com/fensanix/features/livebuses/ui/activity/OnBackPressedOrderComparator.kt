/*
 * Sorts map overlays ascending by order value and treats overlays with equal order as equal.
 */
package com.fensanix.features.livebuses.ui.activity

import com.fensanix.features.explore.ui.overlays.MapOverlay

class OnBackPressedOrderComparator : Comparator<MapOverlay> {

    override fun compare(o1: MapOverlay, o2: MapOverlay): Int {
        return compareValues(o1.order, o2.order)
    }

}
