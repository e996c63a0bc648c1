/*
 * Turns a server Plan into an ordered list of PlanStep entries for display, and builds a
 * plain-text dump of those steps for feedback. asSteps walks the legs in order, looking at each
 * leg together with the one after it. It emits an optional departure step, then walk or board and
 * get-off steps per leg, then a closing destination step, and it throws as soon as a required
 * time, line, stop list or end coordinate is missing. debugInfo reads those steps back, prints
 * each instruction with its time, and appends the plan link without its credential parameters.
 */
package com.fensanix.features.journeyplanner.api

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import com.fensanix.features.journeyplanner.api.PlanStep.WalkTo
import com.fensanix.framework.util.as24hrDisplay
import com.fensanix.framework.util.asLatLng
import com.fensanix.framework.util.forEachPeek
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.util.toAbsLink
import lt.neworld.spanner.Spanner
import lt.neworld.spanner.Spans
import org.joda.time.DateTime

fun List<PlanStep>.debugInfo(context: Context, href: String): String = buildString {
    append("\n\n")
    append(str(R.string.journey_planner_feedback_do_not_remove))
    append("\n\n")
    // One line per step; only departure, destination, board and get-off steps carry a time, so any
    // other step ends with two spaces and nothing after them.
    this@debugInfo.forEach { step ->
        val t = when (step) {
            is PlanStep.LeaveAt -> step.date
            is PlanStep.Destination -> step.date
            is PlanStep.StopGetOff -> step.date
            is PlanStep.StopBoard -> step.date
            else -> null
        }?.as24hrDisplay()
        append(step.instruction)
        append("  ")
        append(t.orEmpty())
        append("\n")
    }

    // An empty href adds no link section at all.
    if (href.isNotEmpty()) {
        val uri = Uri.parse(href.toAbsLink().href)

        // strip credentials and device identifiers from the shared link
        val safeHref = uri.buildUpon().clearQuery()
            .also { u ->
                uri.queryParameterNames.forEach {
                    // Parameter names are unique and getQueryParameter returns the first value, so
                    // a parameter repeated in the link keeps only its first value.
                    if ("access_token" != it && "deviceId" != it) {
                        u.appendQueryParameter(it, uri.getQueryParameter(it))
                    }
                }
            }.build()

        append("\n\n")
        append(safeHref.toString())
    }
}

fun Plan.asSteps(context: Context): List<PlanStep> {
    val result = mutableListOf<PlanStep>()

    val firstLeg = legs.firstOrNull()
    // An empty leg list fails here, so the loop below always sees at least one leg.
    if (firstLeg == null || firstLeg.departureDateTime == null) {
        throw IllegalStateException(
            "Plan departure time is null"
        )
    }
    val firstPath = firstLeg.path
    // Without a path on the first leg no departure step is added, but the rest of the plan is
    // still converted.
    if (firstPath != null) {
        result.add(
            PlanStep.LeaveAt(
                instruction = Spanner(str(R.string.jp_step_depart)),
                date = DateTime(firstLeg.departureDateTime!!),
                location = firstPath.coordinates[0].asLatLng()
            )
        )
    }

    // nextLeg is null only for the last leg, and that is what makes a final walk lead to the
    // destination.
    legs.forEachPeek { thisLeg, nextLeg ->
        val isLastLeg = nextLeg == null

        if (thisLeg.departureDateTime == null) {
            throw IllegalStateException(
                "Plan departure time is null"
            )
        }

        // Modes other than walk, bus and tram add no step.
        when (thisLeg.mode) {
            "walk" -> {
                // Example: walk then tram gives TramStop and the named-stop text with the tram
                // name; walk then walk gives the generic Stop text; a walk as the final leg gives
                // Destination.
                val walkTo = when {
                    isLastLeg -> WalkTo.Destination
                    nextLeg?.mode == "tram" -> WalkTo.TramStop
                    nextLeg?.mode == "bus" -> WalkTo.BusStop
                    else -> WalkTo.Stop
                }
                result.add(
                    PlanStep.Walk(
                        instruction = Spanner(
                            when (walkTo) {
                                WalkTo.Destination -> str(R.string.jp_step_walk_destination)
                                WalkTo.Stop -> str(R.string.jp_step_walk_stop)
                                WalkTo.TramStop -> str(
                                    R.string.jp_step_walk_named_stop,
                                    str(R.string.jp_step_tram_name)
                                )
                                WalkTo.BusStop -> str(
                                    R.string.jp_step_walk_named_stop,
                                    str(R.string.jp_step_bus_name)
                                )
                            }
                        ),
                        date = DateTime(thisLeg.departureDateTime!!),
                        walkTo = walkTo,
                        path = thisLeg.path?.coordinates ?: mutableListOf(),
                        // The server may send a fraction ("420.5"), which is cut to whole metres;
                        // a distance that is not a number counts as 0.
                        distance = thisLeg.distance.toDoubleOrNull()?.toInt() ?: 0,
                        paces = thisLeg.paces,
                        duration = thisLeg.duration
                    )
                )
            }

            "bus", "tram" -> {
                // Transit legs must carry a line, an arrival time and at least two stops; any
                // missing piece aborts the whole conversion rather than skipping the leg.
                if (thisLeg.line == null) {
                    throw IllegalArgumentException(
                        "Transport leg does not have attached line"
                    )
                }

                if (thisLeg.stops.isEmpty()) {
                    throw IllegalArgumentException(
                        "Transport leg has no stops"
                    )
                }

                if (thisLeg.arrivalDateTime == null) {
                    throw IllegalArgumentException(
                        "Arrival time of last plan leg is null"
                    )
                }

                if (thisLeg.stops.size < 2) {
                    throw IllegalArgumentException(
                        "Less than two stops in transport leg"
                    )
                }

                val path = thisLeg.path?.coordinates ?: mutableListOf()
                // A transit leg whose path has fewer than two points yields neither a board nor a
                // get-off step, since this return only ends the current leg's iteration.
                if (path.size < 2) return@forEachPeek

                val startPoint = path.first()
                val endPoint = path.last()

                // Boarding uses the first stop and the leg's departure time, and the bold spans
                // mark the line title and stop name inside the formatted text; distance uses the
                // same whole-metre cut as walk legs.
                val getOnStop = thisLeg.stops.first()
                result.add(
                    PlanStep.StopBoard(
                        instruction = Spanner(
                            str(
                                R.string.jp_step_bus_get_on,
                                thisLeg.line!!.title,
                                getOnStop.commonName
                            )
                        )
                            .span(thisLeg.line!!.title, Spans.bold())
                            .span(getOnStop.commonName, Spans.bold()),
                        date = DateTime(thisLeg.departureDateTime!!),
                        path = path,
                        stop = getOnStop,
                        line = thisLeg.line!!,
                        distance = thisLeg.distance.toDoubleOrNull()?.toInt() ?: 0,
                        expectedDepartureTime = thisLeg.expectedDepartureDateTime,
                        expectedState = thisLeg.expectedState,
                        expectedStateAffectsTransfers = thisLeg.expectedStateAffectsTransfers
                    )
                )

                // Getting off uses the last stop and the arrival time, but its map point is the
                // path's final coordinate rather than a stop position.
                val getOutStop = thisLeg.stops.last()
                result.add(
                    PlanStep.StopGetOff(
                        instruction = Spanner(str(R.string.jp_step_bus_get_off, getOutStop.commonName))
                            .span(getOutStop.commonName, Spans.bold()),
                        date = DateTime(thisLeg.arrivalDateTime!!),
                        getOff = endPoint.asLatLng(),
                        stop = getOutStop,
                        line = thisLeg.line!!
                    )
                )
            }
        }
    }

    // The destination step needs the last leg's arrival time and a final path coordinate; if
    // either is missing this throws, so a returned list always ends with a Destination step.
    val lastLeg = legs.lastOrNull()
    if (lastLeg == null || lastLeg.arrivalDateTime == null) {
        throw IllegalStateException(
            "Plan arrival time is null"
        )
    }
    val lastPath = lastLeg.path
    val lastPathEnd = lastPath?.coordinates?.lastOrNull()
    if (lastPathEnd != null) {
        result.add(
            PlanStep.Destination(
                instruction = SpannableString.valueOf(str(R.string.jp_step_arrival)),
                date = DateTime(lastLeg.arrivalDateTime!!),
                location = lastPathEnd.asLatLng()
            )
        )
    } else {
        throw IllegalStateException(
            "Last path contained no coordinates"
        )
    }
    return result
}
