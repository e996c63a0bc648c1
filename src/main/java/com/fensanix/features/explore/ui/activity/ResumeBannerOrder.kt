/*
 * Sorts elements by ascending MapBanner order; an element that is not a MapBanner throws
 * ClassCastException.
 */
package com.fensanix.features.explore.ui.activity

import com.fensanix.features.explore.ui.banners.MapBanner
import kotlin.comparisons.compareValues

class ResumeBannerOrder<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as MapBanner).order, (b as MapBanner).order)
    }
}
