/*
 * Sorts elements by ascending MapOverlay order; an element that is not a MapOverlay throws
 * ClassCastException.
 */
package com.fensanix.features.explore.ui.activity

import com.fensanix.features.explore.ui.overlays.MapOverlay
import kotlin.comparisons.compareValues

class ResumeOverlayOrder<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as MapOverlay).order, (b as MapOverlay).order)
    }
}
