/*
 * Sorts by MapOverlay order ascending; passing anything other than a MapOverlay raises a
 * ClassCastException.
 */
package com.fensanix.features.linejourney.ui.fragment

import com.fensanix.features.explore.ui.overlays.MapOverlay

class MarkerClickOverlayOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MapOverlay).order, (o2 as MapOverlay).order)
    }
}
