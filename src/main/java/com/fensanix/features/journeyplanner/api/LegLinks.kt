/*
 * Holds one leg's links, an optional line and a list of stops read from the JSON keys
 * "transmodel:line" and "naptan:stop", and lets them travel as a Parcelable. Writing and reading a
 * parcel follow the same order: the line, the stop count, then the stops.
 */
package com.fensanix.features.journeyplanner.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Stop
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LegLinks(@Json(name = "transmodel:line")
               var line : Line? = null,
               @Json(name = "naptan:stop")
               var stops: ArrayList<Stop> = ArrayList()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(line, flags)
        // The count tells createFromParcel how many stops to read back; an empty list writes only
        // 0.
        parcel.writeInt(stops.size)
        for (i in stops) {
            i.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<LegLinks> {
        override fun createFromParcel(parcel: Parcel): LegLinks {
            return LegLinks(parcel.readParcelable(LegLinks::class.java.classLoader),
                    ArrayList(MutableList(parcel.readInt()) { Stop.CREATOR.createFromParcel(parcel) }))
        }
        override fun newArray(size: Int): Array<LegLinks?> {
            return arrayOfNulls(size)
        }
    }
}
