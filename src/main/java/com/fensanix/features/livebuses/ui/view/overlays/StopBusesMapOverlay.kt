package com.fensanix.features.livebuses.ui.view.overlays

import com.fensanix.api.Stop
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.api.helper.StopsHelper
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay
import com.fensanix.features.linejourney.api.helper.JourneyHelper
import com.fensanix.framework.di.FeatureScope
import javax.inject.Inject

/**
 * Displays the vehicles and shapes of a Stop.
 */
@FeatureScope
class StopBusesMapOverlay @Inject constructor() : LiveVehiclesMapOverlay() {

    @Inject
    lateinit var journeyHelper: JourneyHelper

    @Inject
    lateinit var shapesHelper: ShapeHelper

    @Inject
    lateinit var stopHelper: StopsHelper

    var stop: Stop? = null
        set(value) {
            // The stop is dropped, not stored, and nothing is fetched until the overlay has both an
            // activity and a map.
            if (activity == null || map == null) return
            field = value
            value?.let { stop ->
                stop.links.vehicles?.href?.let { getLineVehicles(it) }
                stop.links.shapes?.href?.let {
                    // Clearing first leaves only this stop's shapes href, so the previous stop's
                    // shapes are not drawn again.
                    shapesProvider.items.clear()
                    shapesProvider.items.add(it)
                    shapesProvider.displayShapes(map!!, activity!!)
                }
            }
        }

    companion object {
        const val MIN_ZOOM = 10
    }
}
