/*
 * Orders items ascending by the order value each holds as a MapOverlay; non-overlay items throw on
 * cast.
 */
package com.fensanix.features.linejourney.ui.fragment

import com.fensanix.features.explore.ui.overlays.MapOverlay

class CameraMoveOverlayOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MapOverlay).order, (o2 as MapOverlay).order)
    }
}
