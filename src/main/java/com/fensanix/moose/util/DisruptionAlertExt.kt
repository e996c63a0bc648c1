package com.fensanix.moose.util

import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.asDateTime
import org.joda.time.DateTime

fun Collection<DisruptionAlert>.filterActive(dateTime: DateTime = DateTime.now())
    : Collection<DisruptionAlert> {
  return filter { alert ->
    val activePeriod = alert.activePeriods?.firstOrNull()
    if (activePeriod != null && activePeriod.start != null) {
      var startTimeIsSatisfied = false
      var endTimeIsSatisfied = true
      val startTime = activePeriod.start.asDateTime()

      // Both bounds are inclusive. A missing end means the alert stays active indefinitely.
      startTimeIsSatisfied = (dateTime.isAfter(startTime) || dateTime.isEqual(startTime))
      if (activePeriod.end != null) {
        // If we have an end time
        val endTime = activePeriod.end.asDateTime()
        // Check if end time satisfies our test
        endTimeIsSatisfied = (dateTime.isBefore(endTime) || dateTime.isEqual(endTime))
      }

      startTimeIsSatisfied && endTimeIsSatisfied
    } else {
      // If there is no active period, ignore the alert
      false
    }
  }
}

fun Collection<DisruptionAlert>.filterFuture(dateTime: DateTime = DateTime.now())
    : Collection<DisruptionAlert> {
  return filter { alert ->
    val activePeriod = alert.activePeriods?.firstOrNull()
    if (activePeriod != null && activePeriod.start != null) {
      val startTime = activePeriod.start.asDateTime()

      // The test is strict, so an alert starting exactly at dateTime counts as active, not future.
      dateTime.isBefore(startTime)
    } else {
      // If there is no active period, ignore the alert
      false
    }
  }
}

fun Collection<DisruptionAlert>.filterHref(
    href: String,
    linkedLines: List<Line> = ArrayList<Line>()
)
    : Collection<DisruptionAlert> {

  // Alerts with null embeds never match. Any stop or line equal to href, or any line in
  // linkedLines, keeps the alert.
  return filter { alert ->
    (alert.embeds?.stops?.any { it.href == href } ?: false) ||
        (alert.embeds?.lines?.any { line -> linkedLines.any { line.href == it.href } } ?: false) ||
        (alert.embeds?.lines?.any { it.href == href } ?: false)
  }
}

/**
 * Get all the disruption alerts that impact a whole operator.
 */
fun Collection<DisruptionAlert>.filterNetwork(): Collection<DisruptionAlert> {
  // Null or empty operators exclude the alert.
  return filter { alert -> alert.embeds?.operators?.isNotEmpty() == true }
}
