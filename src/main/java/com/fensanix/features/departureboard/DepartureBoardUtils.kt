package com.fensanix.features.departureboard

import android.content.Context
import android.util.Pair
import com.fensanix.api.StopVisit
import com.fensanix.framework.util.as24hrDisplay
import com.fensanix.framework.util.asDateTime
import com.fensanix.framework.util.asDepartureDisplay
import com.fensanix.locales.str
import com.fensanix.moose.R
import org.joda.time.DateTime

object DepartureBoardUtils {

    /** Where a visit's time comes from: a live prediction, the timetable, or neither. */
    enum class VisitTimeType { Expected, Aimed, Unknown }

    /**
     * The visit's departure time as the board shows it ("due", minutes within the hour, else the
     * clock time, marked when it is on a later day) and whether it is live. Without either time,
     * the server's display time.
     */
    @JvmStatic
    fun getFormattedDateAndType(context: Context, visit: StopVisit): Pair<VisitTimeType, String> {
        visit.expectedDepartureTime?.let {
            return Pair(VisitTimeType.Expected, it.asDateTime().asDepartureText())
        }
        visit.aimedDepartureTime?.let {
            return Pair(VisitTimeType.Aimed, it.asDateTime().asDepartureText())
        }
        return Pair(VisitTimeType.Unknown, visit.displayTime)
    }

    private fun DateTime.asDepartureText(): String =
        if (toLocalDate().isAfter(DateTime.now().toLocalDate()) && isAfter(DateTime.now().plusHours(1))) {
            "${as24hrDisplay()} ${str(R.string.visit_tomorrow)}"
        } else {
            asDepartureDisplay()
        }
}
