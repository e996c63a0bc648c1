/*
 * Parcels a nullable Date as one long of epoch milliseconds, writing 0 for null and reading a 0
 * back as null.
 */
package com.fensanix.framework.util.parceler

import android.os.Parcel
import java.util.Date
import kotlinx.parcelize.Parceler

object DateParceler : Parceler<Date?> {

    override fun create(parcel: Parcel): Date? {
        val long = parcel.readLong()
        return if (long == 0L) {
            null
        } else {
            Date(long)
        }
    }

    override fun Date?.write(parcel: Parcel, flags: Int) {
        val value = this?.time ?: 0L
        parcel.writeLong(value)
    }
}
