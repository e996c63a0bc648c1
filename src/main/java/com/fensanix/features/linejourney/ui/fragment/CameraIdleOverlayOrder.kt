/*
 * Compares two elements by MapOverlay order, lower first; both must be MapOverlay instances or the
 * cast fails.
 */
package com.fensanix.features.linejourney.ui.fragment

import com.fensanix.features.explore.ui.overlays.MapOverlay

class CameraIdleOverlayOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MapOverlay).order, (o2 as MapOverlay).order)
    }
}
