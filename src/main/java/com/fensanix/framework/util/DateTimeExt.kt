package com.fensanix.framework.util

import com.fensanix.framework.R
import com.fensanix.locales.plu
import com.fensanix.locales.str
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

/**
 * Returns the ordinal indicator for the specified day.
 * @param day The cardinal number of the day, e.g. 1, 2, 3, 4
 * @return A string that can be appended to the day string
 */
fun getOrdinalIndicator(day: Int): String {
    // "th" is the default for 4–20, 24–30 and any day that no branch below matches.
    var s = "th"
    when {
        // The teens test has to come before the last-digit tests: 11 % 10 == 1 would otherwise
        // give "11st", and the same goes for 12 and 13. 21, 22 and 23 still get "st", "nd" and
        // "rd".
        day == 11 || day == 12 || day == 13 -> s = "th"
        day % 10 == 1 -> s = "st"
        day % 10 == 2 -> s = "nd"
        day % 10 == 3 -> s = "rd"
    }
    return s
}

/**
 * Parses a date time from an API response string.
 * @return The date time from the specified string, in the default time zone
 */
fun String.asDateTime() = DateTime.parse(this, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")).withZone(DateTimeZone.getDefault())

/**
 * Display this [DateTime] object as a string, relative to present day.
 *
 * @param showToday Optionally show for dates on the same day as "Today" instead of the date value itself
 * @return A string combining the time, year, month, and day if the year is before/after the current year, omitting the year if the values are the same
 */
fun DateTime.asAbsoluteDisplay(showToday: Boolean = true): String {
    val presently = DateTime.now()
    // Same-day is decided by comparing the printed calendar dates, so the time of day is ignored.
    // The quoted 'ordinal' literal passes through formatting unchanged and is then replaced with
    // the suffix, e.g. 3 Apr becomes "3ordinal Apr" and then "3rd Apr".
    return if (showToday && toString("yyyy-MM-dd") == presently.toString("yyyy-MM-dd")) toString("HH:mm") + ", " + str(R.string.common_today)
    else if (year == presently.year) toString("HH:mm, E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(dayOfMonth))
    else toString("HH:mm, d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(dayOfMonth))
}

/**
 * Display this [LocalDateTime] object as a string, relative to present day.
 *
 * @param showToday Optionally show for dates on the same day as "Today" instead of the date value itself
 * @return A string combining the time, year, month, and day if the year is before/after the current year, omitting the year if the values are the same
 */
fun LocalDateTime.asAbsoluteDisplay(showToday: Boolean = true): String {
    val presently = DateTime.now()
    // This LocalDateTime is compared with the current date in the default zone.
    return if (showToday && toString("yyyy-MM-dd") == presently.toString("yyyy-MM-dd")) toString("HH:mm") + ", " + str(R.string.common_today)
    else if (year == presently.year) toString("HH:mm, E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(dayOfMonth))
    else toString("HH:mm, d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(dayOfMonth))
}

/**
 * Display this [LocalTime] object as a string, as a time on the present day (UTC).
 *
 * @param showToday Optionally show for dates on the same day as "Today" instead of the date value itself
 * @return A string combining the time, year, month, and day if the year is before/after the current year, omitting the year if the values are the same
 */
fun LocalTime.asAbsoluteDisplay(showToday: Boolean = true): String {
    // The date part is today's date in the default zone, held in UTC so the time is kept as given.
    // The same-day check in the DateTime overload compares it with today's date in the default zone.
    val presently = LocalDate.now().toDateTime(this, DateTimeZone.UTC)
    return presently.asAbsoluteDisplay(showToday)
}

/**
 * Display this [DateTime] object as a date string.
 *
 * @param showToday Optionally show for dates on the same day as "Today" instead of the date value itself
 * @return A string combining the year, month, and day if the year is before/after the current year, omitting the year if the values are the same
 */
fun DateTime.asDateDisplay(showToday: Boolean = true): String {
    val presently = DateTime.now()
    return if (showToday && toString("yyyy-MM-dd") == presently.toString("yyyy-MM-dd")) str(R.string.common_today)
    else if (year == presently.year) toString("E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(dayOfMonth))
    else toString("d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(dayOfMonth))
}

/**
 * Display this [LocalDateTime] object as a date string.
 *
 * @param showToday Optionally show for dates on the same day as "Today" instead of the date value itself
 * @return A string combining the year, month, and day if the year is before/after the current year, omitting the year if the values are the same
 */
fun LocalDateTime.asDateDisplay(showToday: Boolean = true): String {
    val presently = LocalDateTime.now()
    return if (showToday && toString("yyyy-MM-dd") == presently.toString("yyyy-MM-dd")) str(R.string.common_today)
    else if (year == presently.year) toString("E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(dayOfMonth))
    else toString("d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(dayOfMonth))
}

/**
 * Display this [LocalDate] object as a date string.
 *
 * @param showToday Optionally show for dates on the same day as "Today" instead of the date value itself
 * @return A string combining the year, month, and day if the year is before/after the current year, omitting the year if the values are the same
 */
fun LocalDate.asDateDisplay(showToday: Boolean = true): String {
    // The current time only fills in the time fields of a LocalDateTime. The date display reads
    // just the date.
    val presently = toLocalDateTime(LocalTime.now())
    return presently.asDateDisplay(showToday)
}

/**
 * Get a timestamp string for API request formatting.
 * @return String representation of this date/time for API request
 */
fun DateTime.asApiString(): String = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").print(this)

/** Display this [DateTime] object as a departure: "due" within a minute, minutes within an hour, otherwise 24hr time. */
fun DateTime.asDepartureDisplay(): String {
    val presently = DateTime.now()
    // This is the number of seconds until departure. A time already past gives a negative value,
    // which shows as due. Minutes are truncated, so 150 s shows 2 minutes, 3600 s shows 60 minutes
    // and 3601 s falls through to the 24hr time.
    val delta = ((this.millis - presently.millis) / 1000).toInt()
    return if (delta <= 60) str(R.string.common_due)
    else if (delta <= 3600) plu(R.plurals.duration_minute, delta / 60, delta / 60)
    else this.as24hrDisplay()
}

/** Display this [LocalDateTime] object as a departure: "due" within a minute, minutes within an hour, otherwise 24hr time. */
fun LocalDateTime.asDepartureDisplay(): String {
    val presently = LocalDateTime.now().toDateTime()
    // Both sides are converted with the default zone before the difference is taken, in seconds as
    // in the DateTime version.
    val delta = ((this.toDateTime().millis - presently.millis) / 1000).toInt()
    return if (delta <= 60) str(R.string.common_due)
    else if (delta <= 3600) plu(R.plurals.duration_minute, delta / 60, delta / 60)
    else toLocalTime().as24hrDisplay()
}

/** Display this [LocalDateTime] object as a string, 24hr friendly. */
fun LocalDateTime.as24hrDisplay(): String = toString("HH:mm")

/** Display this [LocalDateTime] object as a string, in clock time. */
fun LocalDateTime.asClockDisplay(): String = toString("HH:mm:ss")

/** Display this [LocalTime] object as a string, 24hr friendly. */
fun LocalTime.as24hrDisplay(): String = toString("HH:mm")

/** Display this [LocalTime] object as a string, in clock time. */
fun LocalTime.asClockDisplay(): String = toString("HH:mm:ss")

/** Display this [DateTime] object as a string, 24hr friendly. */
fun DateTime.as24hrDisplay(): String = toString("HH:mm")

/** Display this [DateTime] object as a string, in clock time. */
fun DateTime.asClockDisplay(): String = toString("HH:mm:ss")

/** Check if current [DateTime] object is exactly 00:00. */
fun DateTime.isStartOfDay() = this.hourOfDay == 0 && this.minuteOfHour == 0

/** Display this pair of [LocalTime] objects as a time range (e.g. "10:18 – 12:00"). */
fun Pair<LocalTime?, LocalTime?>.asTimeRange(): String {
    val a = first; val b = second
    // Ends are compared by time of day only. Both must be non-null to be checked, and a later
    // start throws IllegalArgumentException.
    if (a != null && b != null && b < a) { throw IllegalArgumentException("B can not be before A") }

    val start = if (a == null) "" else a.as24hrDisplay()
    val end = if (b == null) "" else b.as24hrDisplay()

    // Identical strings collapse to one, so two times in the same minute show once. Two nulls give
    // "" here.
    return if (start == end) start // Same
    else if (start.isNotEmpty() && end.isNotEmpty()) "$start \u2013 $end" // Both
    else if (start.isEmpty()) "ending $end" // Only B
    else if (end.isEmpty()) "$start onwards" // Only A
    else "" // Neither
}

/** Display this pair of [LocalDateTime] objects as a time range (e.g. "10:18 – 12:00"). */
fun Pair<LocalDateTime?, LocalDateTime?>.localDateTimePairToTimeRange(): String {
    val a = first; val b = second
    // The dates are dropped before asTimeRange runs, so 23:00 on one day to 01:00 the next day
    // compares as 01:00 before 23:00 and throws.
    return Pair(a?.toLocalTime(), b?.toLocalTime()).asTimeRange()
}

/** Display this pair of [DateTime] objects as a time range (e.g. "10:18 – 12:00"). */
fun Pair<DateTime?, DateTime?>.dateTimePairToTimeRange(): String {
    val a = first; val b = second
    if (a != null && b != null && b < a) { throw IllegalArgumentException("B can not be before A") }

    val start = if (a == null) "" else a.as24hrDisplay()
    val end = if (b == null) "" else b.as24hrDisplay()

    // Unlike asTimeRange, equal ends are not collapsed, so the same minute prints as "10:18 –
    // 10:18".
    return if (start.isNotEmpty() && end.isNotEmpty()) "$start \u2013 $end" // Both
    else if (start.isEmpty()) "ending $end" // Only B
    else if (end.isEmpty()) "$start onwards" // Only A
    else "" // Neither
}

/** Display this pair of [LocalDate] objects as a date range (e.g. "Thu 11th Apr – Thu 18th Apr"). */
fun Pair<LocalDate?, LocalDate?>.asDateRange(): String {
    val a = first; val b = second
    // Only full dates are compared, so a start and end on the same day pass.
    if (a != null && b != null && b < a) { throw IllegalArgumentException("B can not be before A") }

    val presently = LocalDateTime.now()
    // A null end counts as the current year. If either end falls in another year, both ends show
    // the year, e.g. 20 Dec to 3 Jan of the next year.
    val showYear = (a?.year ?: presently.year) != presently.year || (b?.year ?: presently.year) != presently.year
    // The format that carries the year has no weekday. The format without the year has a weekday.
    val start = if (showYear) (if (a == null) "" else a.toString("d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    else (if (a == null) "" else a.toString("E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    val end = if (showYear) (if (b == null) "" else b.toString("d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))
    else (if (b == null) "" else b.toString("E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))

    // Identical strings collapse to one, so a single-day range shows one date, and two nulls give
    // "".
    return if (start == end) start // Same
    else if (start.isNotEmpty() && end.isNotEmpty()) "$start \u2013 $end" // Both
    else if (start.isEmpty()) "ending $end" // Only B
    else if (end.isEmpty()) "$start onwards" // Only A
    else "" // Neither
}

/** Display this pair of [DateTime] objects as a date range (e.g. "Thu 11th Apr – Thu 18th Apr"). */
fun Pair<DateTime?, DateTime?>.dateTimePairToDateRange(): String {
    val a = first; val b = second
    if (a != null && b != null && b < a) { throw IllegalArgumentException("B can not be before A") }

    val presently = DateTime.now()
    val showYear = (a?.year ?: presently.year) != presently.year || (b?.year ?: presently.year) != presently.year
    val start = if (showYear) (if (a == null) "" else a.toString("d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    else (if (a == null) "" else a.toString("E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    val end = if (showYear) (if (b == null) "" else b.toString("d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))
    else (if (b == null) "" else b.toString("E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))

    // Unlike asDateRange, equal ends are not collapsed, so two dates on the same day print on both
    // sides of the dash.
    return if (start.isNotEmpty() && end.isNotEmpty()) "$start \u2013 $end" // Both
    else if (start.isEmpty()) "ending $end" // Only B
    else if (end.isEmpty()) "$start onwards" // Only A
    else "" // Neither
}

/** Display this pair of [LocalDateTime] objects as a date time range (e.g. "10:18, Mon 7th Apr – 12:00, Thu 18th Apr"). */
fun Pair<LocalDateTime?, LocalDateTime?>.asDateTimeRange(): String {
    val a = first; val b = second
    // Unlike the LocalTime range, the full date and time are compared, so a range that crosses
    // midnight is accepted.
    if (a != null && b != null && b < a) { throw IllegalArgumentException("B can not be before A") }

    val presently = LocalDateTime.now()
    val showYear = (a?.year ?: presently.year) != presently.year || (b?.year ?: presently.year) != presently.year
    val start = if (showYear) (if (a == null) "" else a.toString("HH:mm, d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    else (if (a == null) "" else a.toString("HH:mm, E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    val end = if (showYear) (if (b == null) "" else b.toString("HH:mm, d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))
    else (if (b == null) "" else b.toString("HH:mm, E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))

    // Identical strings collapse to one, so a range where both ends print the same time and day
    // shows once, and two nulls give "".
    return if (start == end) start // Same
    else if (start.isNotEmpty() && end.isNotEmpty()) "$start \u2013 $end" // Both
    else if (start.isEmpty()) "ending $end" // Only B
    else if (end.isEmpty()) "$start onwards" // Only A
    else "" // Neither
}

/** Display this pair of [DateTime] objects as a date time range (e.g. "10:18, Mon 7th Apr – 12:00, Thu 18th Apr"). */
fun Pair<DateTime?, DateTime?>.dateTimePairToDateTimeRange(): String {
    val a = first; val b = second
    if (a != null && b != null && b < a) { throw IllegalArgumentException("B can not be before A") }

    val presently = DateTime.now()
    val showYear = (a?.year ?: presently.year) != presently.year || (b?.year ?: presently.year) != presently.year
    val start = if (showYear) (if (a == null) "" else a.toString("HH:mm, d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    else (if (a == null) "" else a.toString("HH:mm, E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(a.dayOfMonth)))
    val end = if (showYear) (if (b == null) "" else b.toString("HH:mm, d'ordinal' MMM YYYY").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))
    else (if (b == null) "" else b.toString("HH:mm, E d'ordinal' MMM").replace("ordinal", getOrdinalIndicator(b.dayOfMonth)))

    return if (start.isNotEmpty() && end.isNotEmpty()) "$start \u2013 $end" // Both
    else if (start.isEmpty()) "ending $end" // Only B
    else if (end.isEmpty()) "$start onwards" // Only A
    else "" // Neither
}

/**
 * Parses a local time from an API response string.
 * @return The time from the specified string, with seconds if longer than "HH:mm"
 */
fun String.asLocalTime(): LocalTime =
    if (length > 5) LocalTime.parse(this, DateTimeFormat.forPattern("HH:mm:ss"))
    else LocalTime.parse(this, DateTimeFormat.forPattern("HH:mm"))

/**
 * Parses a local date from an API response string.
 * @return The date from the specified string
 */
fun String.asLocalDate(): LocalDate = LocalDate.parse(this, DateTimeFormat.forPattern("yyyy-MM-dd"))

/**
 * Send a date for API representation.
 * @return String representation of this date for API request
 */
fun LocalDate.asApiString(): String = toString(DateTimeFormat.forPattern("yyyy-MM-dd"))

/**
 * Parses a local date and time from an API response string.
 * @return The date and time from the specified string
 */
fun String.asLocalDateTime(): LocalDateTime = LocalDateTime.parse(this, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ"))

/**
 * Get a timestamp string for API request formatting.
 * @return String representation of this date/time for API request
 */
fun LocalDateTime.asApiString(): String = toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ"))

/**
 * Calculates hour:minute from integer minutes and returns a description.
 * @return String representation of converted minutes, e.g. "2 hours" or "34 minutes"
 */
fun Int.asDurationDisplay(): String {
    // Minutes are split into hours and a remainder, e.g. 125 gives 2 hours 5 minutes, and 120
    // gives just "2 hours". An input of 0 returns an empty string.
    val hr = this / 60; val min = this - (hr * 60)
    var prettyTime = ""
    if (hr != 0) prettyTime += plu(R.plurals.duration_hour, hr, hr)
    // The space is added only when both parts are present, so the result never has a leading or
    // trailing space.
    if (hr != 0 && min != 0) prettyTime += " "
    if (min != 0) prettyTime += plu(R.plurals.duration_minute, min, min)
    return prettyTime
}
