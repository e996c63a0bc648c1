/*
 * Parcels a nullable Joda LocalDate as the epoch milliseconds of its start of day in the default
 * zone, with 0 for null.
 */
package com.fensanix.framework.util.parceler

import android.os.Parcel
import kotlinx.parcelize.Parceler
import org.joda.time.LocalDate

object LocalDateParceler : Parceler<LocalDate?> {

    override fun create(parcel: Parcel): LocalDate? {
        val long = parcel.readLong()
        return if (long == 0L) {
            null
        } else {
            // LocalDate(long) reads those millis back in the default zone, which gives the same
            // calendar date that write started from.
            LocalDate(long)
        }
    }

    override fun LocalDate?.write(parcel: Parcel, flags: Int) {
        val value = this?.toDateTimeAtStartOfDay()?.millis ?: 0L
        parcel.writeLong(value)
    }
}
