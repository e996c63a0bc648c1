package com.fensanix.features.journeyplanner.ui.view.overlays

import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.explore.ui.overlays.MapOverlay
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.framework.util.asLatLng
import com.fensanix.framework.util.latLng
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.zoomTo
import com.fensanix.moose.R
import com.fensanix.moose.util.BitmapDescriptorUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * A plan on the map: a marker at each step, each walk as a thin grey line and each ride as a line
 * in its line's colour. One step is current: its marker is drawn larger and the camera moves to
 * it. Tapping a marker or a line makes its step current and reports it.
 */
class JourneyPlanMapOverlay : MapOverlay() {

    private var steps: List<PlanStep> = emptyList()
    private var current = -1
    private var onStepSelected: (Int, PlanStep?) -> Unit = { _, _ -> }

    private val markers = ArrayList<Marker>()
    // The stand-in and the real Polyline both lack a tag the app could rely on, so the step of
    // each line is kept here.
    private val lines = HashMap<Polyline, Int>()

    override fun connect(map: GoogleMap, activity: AppCompatActivity) {
        super.connect(map, activity)
        draw()
        showAll()
    }

    /** Replaces the plan shown; nothing is current until setCurrent. */
    fun setPlanSteps(steps: List<PlanStep>) {
        this.steps = steps
        current = -1
        draw()
        showAll()
    }

    /** Makes the step at index current and moves the camera to it; an index off the plan is ignored. */
    fun setCurrent(index: Int) {
        if (index !in steps.indices) return
        current = index
        refreshIcons()
        map?.zoomTo(steps[index].point(), STEP_ZOOM)
    }

    fun setOnStepSelected(listener: (Int, PlanStep?) -> Unit) {
        onStepSelected = listener
    }

    fun onLineClick(polyline: Polyline) {
        lines[polyline]?.let { select(it) }
    }

    override fun onMarkerClick(marker: Marker?): Marker? {
        val index = marker?.tag as? Int ?: return null
        select(index)
        return marker
    }

    private fun select(index: Int) {
        setCurrent(index)
        onStepSelected(index, steps.getOrNull(index))
    }

    private fun draw() {
        val map = map ?: return
        val context = activity ?: return
        markers.forEach { it.remove() }
        markers.clear()
        lines.keys.forEach { it.remove() }
        lines.clear()

        steps.forEachIndexed { index, step ->
            val path = when (step) {
                is PlanStep.Walk -> step.path
                is PlanStep.StopBoard -> step.path
                else -> null
            }
            if (path != null && path.size > 1) {
                val ride = step is PlanStep.StopBoard
                val options = PolylineOptions()
                    .addAll(path.map { it.asLatLng() })
                    .color(if (ride) (step as PlanStep.StopBoard).line.getPolyLineBackgroundColour(context)
                           else resolveColor(R.attr.text_base1_tertiary, context))
                    .width(if (ride) RIDE_WIDTH else WALK_WIDTH)
                    .zIndex(if (ride) 2f else 1f)
                lines[map.addPolyline(options)] = index
            }
            map.addMarker(
                MarkerOptions()
                    .position(step.point())
                    .title(step.instruction.toString())
                    .anchor(0.5f, 0.5f)
                    .icon(icon(step, index == current))
            )?.let { marker ->
                marker.tag = index
                markers.add(marker)
            }
        }
    }

    private fun refreshIcons() {
        markers.forEach { marker ->
            val index = marker.tag as Int
            marker.setIcon(icon(steps[index], index == current))
        }
    }

    /** Fits the whole plan on screen. */
    private fun showAll() {
        if (steps.isEmpty()) return
        map?.zoomTo(ArrayList(steps.map { it.point() }), STEP_ZOOM, padding = PLAN_PADDING)
    }

    @Suppress("DEPRECATION")
    private fun icon(step: PlanStep, selected: Boolean) = activity!!.let { context ->
        val colour = when (step) {
            is PlanStep.StopBoard -> step.line.getLineBackgroundColour(context)
            is PlanStep.StopGetOff -> step.line.getLineBackgroundColour(context)
            else -> resolveColor(R.attr.accent_primary, context)
        }
        BitmapDescriptorUtils.createJourneyPlanIcon(context, selected, colour)
    }

    private companion object {
        const val STEP_ZOOM = 16f
        const val PLAN_PADDING = 100
        const val WALK_WIDTH = 8f
        const val RIDE_WIDTH = 14f
    }
}

/** Where a step happens on the map. */
internal fun PlanStep.point(): LatLng = when (this) {
    is PlanStep.LeaveAt -> location
    is PlanStep.Walk -> path.firstOrNull()?.asLatLng() ?: LatLng(0.0, 0.0)
    is PlanStep.StopBoard -> stop.location?.latLng ?: path.firstOrNull()?.asLatLng() ?: LatLng(0.0, 0.0)
    is PlanStep.StopGetOff -> getOff
    is PlanStep.Destination -> location
}
