/*
 * Draws journey shapes over the live-vehicle map. Setting vehiclesHref to a non-empty value starts
 * getLineVehicles. loadJourneys fetches journeys through journeyHelper in the activity's lifecycle
 * scope and passes the result to setJourneys, which redraws them through shapesProvider.
 */
package com.fensanix.features.linejourney.ui.overlay

import androidx.lifecycle.lifecycleScope
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay
import com.fensanix.features.linejourney.api.Journey
import com.fensanix.features.linejourney.api.helper.JourneyHelper
import com.fensanix.framework.di.FeatureScope
import javax.inject.Inject

@FeatureScope
class JourneyBusesMapOverlay @Inject constructor(

) : LiveVehiclesMapOverlay() {

  @Inject
  lateinit var journeyHelper: JourneyHelper

  @Inject
  lateinit var shapesHelper: ShapeHelper

  var vehiclesHref: String = ""
    set(value) {
    field = value
    // An empty href is still stored but starts no fetch.
    if (field.isNotEmpty()) {
      getLineVehicles(value)
    }
  }


  private fun loadJourneys(hrefs: List<String> ) {
    // Returning early here keeps the activity!! below from throwing when no activity is attached.
    if (activity == null) return
    journeyHelper.getJourneys(hrefs, activity!!.lifecycleScope) {
      setJourneys(it)
    }
  }

  fun setJourneys(journeys: List<Journey>) {
    // Clearing first makes each call replace the drawn journeys instead of adding to them; map and
    // activity must both be non-null when displayShapes runs.
    shapesProvider.items.clear()
    shapesProvider.items.addAll(journeys)
    shapesProvider.displayShapes(map!!, activity!!)
  }

  companion object {
    const val MIN_ZOOM = 10
  }

}
