/*
 * Parcels a nullable Joda DateTime as one long of epoch milliseconds, where 0 stands for null in
 * both directions, so create reads exactly the single long that write wrote.
 */
package com.fensanix.framework.util.parceler

import android.os.Parcel
import kotlinx.parcelize.Parceler
import org.joda.time.DateTime

object DateTimeParceler : Parceler<DateTime?> {

    override fun create(parcel: Parcel): DateTime? {
        val long = parcel.readLong()
        return if (long == 0L) {
            null
        } else {
            // The instant survives the round trip, but the rebuilt DateTime is in the default time
            // zone, not necessarily the one it was written with.
            DateTime(long)
        }
    }

    override fun DateTime?.write(parcel: Parcel, flags: Int) {
        val value = this?.millis ?: 0L
        parcel.writeLong(value)
    }

    /**
     * For writeToParcel bodies outside a Parceler, which call DateTimeParceler.write(value,
     * parcel, flags).
     */
    @JvmName("writeValue")
    fun write(value: DateTime?, parcel: Parcel, flags: Int) = value.write(parcel, flags)
}
