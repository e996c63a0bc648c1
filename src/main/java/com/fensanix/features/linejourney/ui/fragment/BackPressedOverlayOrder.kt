/*
 * Sorts elements ascending by their MapOverlay order; an element that is not a MapOverlay makes
 * the cast throw.
 */
package com.fensanix.features.linejourney.ui.fragment

import com.fensanix.features.explore.ui.overlays.MapOverlay

class BackPressedOverlayOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MapOverlay).order, (o2 as MapOverlay).order)
    }
}
