package com.fensanix.features.journeyplanner.api

import com.fensanix.api.Stop
import com.fensanix.features.lines.api.Line
import com.google.android.gms.maps.model.LatLng
import net.callumtaylor.geojson.Position
import org.joda.time.DateTime

/**
 * One row of a plan as the list and the map show it, in journey order (Plan.asSteps): leave, walk,
 * board, get off, arrive. Each has the text to show and the time it happens.
 */
sealed class PlanStep {
    abstract val instruction: CharSequence
    abstract val date: DateTime

    /** Where a walk leads: the end of the journey, or a stop of the next leg's mode. */
    enum class WalkTo { Destination, Stop, TramStop, BusStop }

    /** The start of the journey, at the first leg's first point. */
    data class LeaveAt(
        override val instruction: CharSequence,
        override val date: DateTime,
        val location: LatLng
    ) : PlanStep()

    /** A walk along path, distance in metres, duration in minutes. */
    data class Walk(
        override val instruction: CharSequence,
        override val date: DateTime,
        val walkTo: WalkTo,
        val path: List<Position>,
        val distance: Int,
        val paces: Int,
        val duration: Int
    ) : PlanStep()

    /**
     * Boarding line at stop; path is the ride, distance its metres. The expected values are the
     * live prediction of the departure, where the server has one.
     */
    data class StopBoard(
        override val instruction: CharSequence,
        override val date: DateTime,
        val path: List<Position>,
        val stop: Stop,
        val line: Line,
        val distance: Int,
        val expectedDepartureTime: DateTime?,
        val expectedState: String?,
        val expectedStateAffectsTransfers: Boolean
    ) : PlanStep()

    /** Getting off line at stop, at the ride's last point. */
    data class StopGetOff(
        override val instruction: CharSequence,
        override val date: DateTime,
        val getOff: LatLng,
        val stop: Stop,
        val line: Line
    ) : PlanStep()

    /** The end of the journey, at the last leg's last point. */
    data class Destination(
        override val instruction: CharSequence,
        override val date: DateTime,
        val location: LatLng
    ) : PlanStep()
}
