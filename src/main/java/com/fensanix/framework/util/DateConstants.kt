/*
 * Date and time pattern strings, with the long and absolute formats built from MONTH, DAY_OF_WEEK
 * and TIME_FORMAT so that they stay consistent.
 */
package com.fensanix.framework.util

object DateConstants {
    const val MONTH = "MMM"
    const val DAY_OF_WEEK = "E"
    const val DATE_FORMAT = "dd/MM/yyyy"
    const val TIME_FORMAT = "HH:mm"
    const val CLOCK_FORMAT = "HH:mm:ss"
    /**
     * The quoted 'ordinal' is a literal, so a formatter prints that word itself right after the
     * day number.
     */
    const val LONG_DATE_WITH_YEAR = "d'ordinal' $MONTH yyyy"
    const val LONG_DATE_NO_YEAR = "d'ordinal' $MONTH"
    const val LONG_DATE_WITH_DAY_NO_YEAR = "$DAY_OF_WEEK d'ordinal' $MONTH"
    const val ABSOLUTE_DATE_WITH_YEAR = "$TIME_FORMAT, $LONG_DATE_WITH_YEAR"
    const val ABSOLUTE_DATE_NO_YEAR = "$TIME_FORMAT, $LONG_DATE_NO_YEAR"
    const val ABSOLUTE_DATE_WITH_DAY_NO_YEAR = "$TIME_FORMAT, $LONG_DATE_WITH_DAY_NO_YEAR"
    const val API_DATE_WITH_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val API_DATE_FORMAT = "yyyy-MM-dd"
}
