/*
 * Holds the embedded resources of a permit, which are a passenger-class list and a coverage. Both
 * get defaults when the JSON leaves them out. The parcel format is a count, then each passenger
 * class in list order, then the coverage.
 */
package com.fensanix.features.permits.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.tickets.api.PassengerClass
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PermitEmbeds (
    @Json(name = "passenger:class")
    var passengerClasses: ArrayList<PassengerClass> = arrayListOf(),
    @Json(name = "coverage")
    var coverage: Coverage = Coverage()
) : Parcelable
{
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The count prefix tells the reader how many entries to read. With an empty list only 0 is
        // written, and coverage comes right after it.
        writeInt(passengerClasses.size)
        for (passengerClass in passengerClasses) {
            passengerClass.writeToParcel(this, flags)
        }
        coverage.writeToParcel(this, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermitEmbeds> = object : Parcelable.Creator<PermitEmbeds> {
            override fun createFromParcel(source: Parcel): PermitEmbeds {
                val size = source.readInt()
                // The list is created with the read count as its capacity. For example, a count of
                // 3 gives capacity 3, and repeat then reads three entries.
                val passengerClasses = ArrayList<PassengerClass>(size)
                repeat(size) {
                    passengerClasses.add(PassengerClass.CREATOR.createFromParcel(source))
                }
                // Coverage is read last, matching the write order. A wrong passenger-class count
                // would shift this read.
                val coverage = Coverage.CREATOR.createFromParcel(source)
                return PermitEmbeds(passengerClasses, coverage)
            }
            override fun newArray(size: Int): Array<PermitEmbeds?> = arrayOfNulls(size)
        }
    }
}
