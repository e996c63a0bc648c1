/*
 * Draws the route shapes of the provider's lines on a Google map, fetching one shape link at a
 * time. displayShapes registers each new link as pending and starts a load chain if none is
 * running. Each successful fetch marks its link done, adds tinted polylines to the map and moves
 * on to the next pending link. clear removes the drawn polylines and forgets every link, so a
 * later displayShapes fetches them all again.
 */
package com.fensanix.features.explore.api.provider

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.helper.LineHelper
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.asPolylineOptions
import com.fensanix.moose.util.deduplicate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import kotlinx.coroutines.Job

import javax.inject.Inject

@FeatureScope
class AllLineShapesProvider @Inject constructor(
  val linesHelper: LineHelper,
  val shapesHelper: ShapeHelper
) : ShapesProvider() {

  /**
   * Uses the base class's items list when it is an ArrayList of lines; otherwise falls back to a
   * new empty list.
   */
  private val lines = items as? ArrayList<Line> ?: arrayListOf()
  /**
   * Maps each link to a loaded flag: false while pending, true only after a successful fetch, so a
   * failed link stays pending and the next chain retries it.
   */
  private val shapesLoaded = hashMapOf<String, Boolean>()
  private val shapes = arrayListOf<Polyline>()
  // The fetch in flight; a finished, failed or cancelled one is no longer active.
  private var loadingJob: Job? = null

  override fun displayShapes(map: GoogleMap, activity: AppCompatActivity) {
    if (lines.isEmpty()) {
      clear()
      return
    }
    for (line in lines.deduplicate()) {
      line.shapesLink?.let {
        if (!shapesLoaded.containsKey(it)) {
          shapesLoaded[it] = false
        }
      }
    }
    if (loadingJob?.isActive != true) {
      loadNextLineShape(map, activity)
    }
  }

  // Loads pending shapes one at a time; each finished load starts the next one.
  private fun loadNextLineShape(map: GoogleMap, activity: AppCompatActivity) {
    // Picks any pending link; HashMap order is unspecified, so links are not fetched in insertion
    // order, and the chain ends once no false flag remains.
    shapesLoaded.filterValues { !it }.keys.firstOrNull()?.let { link ->
      loadingJob = shapesHelper.getShapes(link, activity.lifecycleScope, { shape ->
        shapesLoaded[link] = true
        for (polylineOptions in shape.asPolylineOptions()) {
          lines.firstOrNull { it.shapesLink == link }?.let { line ->
            polylineOptions.color(alpha(line.getPolyLineBackgroundColour(activity), 127))
            polylineOptions.width(8F)
            polylineOptions.zIndex(1F)
            shapes.add(map.addPolyline(polylineOptions))
          }
        }
        loadNextLineShape(map, activity)
      })
    }
  }
  
  override fun clear() {
    shapesLoaded.clear()
    shapes.forEach { it.remove() }
    shapes.clear()
  }
}
