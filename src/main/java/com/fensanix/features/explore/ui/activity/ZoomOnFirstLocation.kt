package com.fensanix.features.explore.ui.activity

import com.fensanix.framework.util.zoomTo
import com.google.android.gms.maps.model.LatLng

/**
 * Zooms the map to [loc] if it arrives within 3 seconds of [startTime] and the user
 * hasn't interacted with the map yet.
 */
class ZoomOnFirstLocation(
    private val startTime: Long,
    private val activity: ExploreActivity,
) : (LatLng) -> Unit {

    override fun invoke(loc: LatLng) {
        // A fix 2,999 ms after startTime zooms; one at 3,000 ms or later, or after any map
        // interaction, is ignored.
        if (System.currentTimeMillis() - startTime < 3_000 && !activity.mapInteracted) {
            activity.zoomedToUser = true
            activity.initialLocation = loc
            activity.mapHelper.map()?.zoomTo(loc, 17f)
        }
    }
}
