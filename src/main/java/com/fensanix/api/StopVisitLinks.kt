/*
 * Holds the links of a stop visit: the line it belongs to and an optional journey link. It extends
 * Links, whose self link is set by the JSON adapter. Parcel support writes line and then journey,
 * and reads them back in that order.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StopVisitLinks(
    @Json(name = "transmodel:line")
    var line: Line? = null,

    @Json(name = "timetable:journey")
    var journey: Link? = null
) : Links() {

    companion object CREATOR : Parcelable.Creator<StopVisitLinks> {
        override fun createFromParcel(parcel: Parcel): StopVisitLinks {
            return StopVisitLinks(parcel)
        }

        override fun newArray(size: Int): Array<StopVisitLinks?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this() {
        // Reading with this class's loader lets the nested Parcelable types be found.
        line = parcel.readParcelable(StopVisitLinks::class.java.classLoader)
        journey = parcel.readParcelable(StopVisitLinks::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(line, flags)
        parcel.writeParcelable(journey, flags)
    }
}
