/*
 * Holds the list of stop visits embedded in an API response and offers a filtered view of those
 * that have a departure time. Its parcel form is the visit count followed by each visit written in
 * place. The parcel constructor reads the count first to know how many visits follow.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StopVisitsApiEmbeds(
    @Json(name = "timetable:visit")
    var visits: ArrayList<StopVisit> = ArrayList()
) : Embeds() {

    /**
     * Builds a new list on each access. It keeps list order and drops visits whose aimed and
     * expected departure times are both null.
     */
    val visitsWithDepartures: List<StopVisit>
        get() {
            val results = mutableListOf<StopVisit>()
            visits.forEach {
                if (it.expectedDepartureTime != null || it.aimedDepartureTime != null) results.add(it)
            }
            return results
        }

    companion object CREATOR : Parcelable.Creator<StopVisitsApiEmbeds> {
        override fun createFromParcel(parcel: Parcel): StopVisitsApiEmbeds {
            return StopVisitsApiEmbeds(parcel)
        }

        override fun newArray(size: Int): Array<StopVisitsApiEmbeds?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this() {
        val size = parcel.readInt()
        val items = ArrayList<StopVisit>(size)
        for (i in 0 until size) {
            items.add(StopVisit.createFromParcel(parcel))
        }
        visits = items
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(visits.size)
        visits.forEach { it.writeToParcel(parcel, flags) }
    }
}
