package com.fensanix.features.linejourney.api.provider

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.explore.api.provider.ShapesProvider
import com.fensanix.features.linejourney.api.Journey
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.asPolylineOptions
import com.fensanix.framework.util.getLatLng
import com.fensanix.framework.util.resolveColor
import com.fensanix.moose.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import javax.inject.Inject

@FeatureScope
class JourneyShapesProvider @Inject constructor(val shapesHelper: ShapeHelper) : ShapesProvider() {

    /**
     * Shares the superclass list when items is an ArrayList, otherwise starts empty.
     */
    private val journeys: ArrayList<Journey> = items as? ArrayList<Journey> ?: arrayListOf()
    private var shapesLoaded = hashMapOf<String, Pair<Journey, Boolean>>()
    private var shapes = arrayListOf<Polyline>()

    override fun displayShapes(map: GoogleMap, activity: AppCompatActivity) {
        if (journeys.isEmpty()) {
            clear()
            return
        } else {
            // First run through the list, and generate all of the polylines, but not the lines
            // but keep a record of these lines if they have not been generated
            journeys.forEach { journey ->
                // Generate the lines
                // If it has a shape link, load that shape via the helper
                if (journey.shapeLink != null) {
                    val shapeUrl = journey.shapeLink!!.href
                    // Keyed by shape URL, so journeys sharing a shape fetch it once and it takes
                    // the first journey's line colour.
                    if (!shapesLoaded.containsKey(shapeUrl)) {
                        shapesLoaded[shapeUrl] = Pair(journey, false)
                    }
                } else {
                    // Journey does not have a shape link so instead build the line from stop to stop
                    val stopLine = generateStopLines(journey, activity)
                    if (stopLine != null) {
                        shapes.add(map.addPolyline(stopLine))
                    }
                }
            }
            // Load the linked shapes, one at a time
            loadNextLineShape(map, activity)
        }
    }

    /**
     * Loads shapes one at a time: each callback marks its key loaded and calls this again, until
     * no key is still false.
     */
    private fun loadNextLineShape(map: GoogleMap, activity: AppCompatActivity) {
        // Get list of these with boolean of 'false'
        val unloadedShapes = shapesLoaded.filter {
            !it.value.second
        }

        val nextShape = unloadedShapes.keys.firstOrNull()

        if (nextShape != null) {
            // Make api call to get first element of the list
            shapesHelper.getShapes(nextShape, activity.lifecycleScope, {
                // If it has been removed already, just try the next one
                if (shapesLoaded.containsKey(nextShape)) {
                    // Marked loaded before drawing so the next call moves on to another key.
                    shapesLoaded[nextShape] = Pair(shapesLoaded[nextShape]!!.first, true)
                    // Get the journey
                    val journey = shapesLoaded[nextShape]!!.first
                    // Draw the line(s)
                    val options = it.asPolylineOptions()
                    // A shape with no polylines falls back to the stop-to-stop line.
                    if (options.isEmpty()) {
                        val stopLine = generateStopLines(journey, activity)
                        if (stopLine != null) {
                            shapes.add(map.addPolyline(stopLine))
                        }
                    } else {
                        options.forEach { polylineOptions ->
                            val colour =
                                    journey.line?.getPolyLineBackgroundColour(activity)
                                            ?: R.attr.accent_primary.resolveColor(activity)

                            polylineOptions.color(colour.alpha(127))
                            polylineOptions.width(8f)
                            // zIndex 1 draws linked shapes above stop lines, which keep the
                            // default of 0.
                            polylineOptions.zIndex(1f)

                            val polyline = map.addPolyline(polylineOptions)
                            shapes.add(polyline)
                        }
                    }
                }
                // Now do the next shape
                loadNextLineShape(map, activity)
            })
        }
    }

    private fun generateStopLines(journey: Journey, activity: Activity): PolylineOptions? {
        // Without a line colour no stop line is drawn.
        val colour = journey.line?.getPolyLineBackgroundColour(activity)
                ?: return null

        var foundOne = false
        val stopLine = PolylineOptions().also { polylineOptions ->
            polylineOptions.color(colour)
            polylineOptions.width(8f)

            journey.visits.forEach { visit ->
                if (visit.stop!!.location != null) {
                    foundOne = true
                    polylineOptions.add(visit.stop!!.location!!.getLatLng())
                }
            }
        }

        // Null when no visit had a location, so an empty polyline is never added.
        return if (foundOne) {
            stopLine
        } else {
            null
        }
    }

    override fun clear() {
        shapesLoaded.clear()
        shapes.forEach {
            it.remove()
        }
        shapes.clear()
    }
}
