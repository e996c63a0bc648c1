/*
 * Holds the links of a visit, read from the JSON keys self, naptan:stop and timetable:waypoint,
 * and copies itself through an Android Parcel. The Parcel holds self, then a 0/1 flag for stop,
 * then the stop's fields when the flag is 1, then waypoint. createFromParcel must read them in
 * exactly that order.
 */
package com.fensanix.features.linejourney.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Stop
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VisitLinks(
    @Json(name = "self") var self: Link = Link(""),
    @Json(name = "naptan:stop") var stop: Stop? = null,
    @Json(name = "timetable:waypoint") var waypoint: Link? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(self, flags)
        // stop is written inline with its own writeToParcel and not through writeParcelable, so
        // the flag tells the reader whether any stop fields follow.
        if (stop == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            stop!!.writeToParcel(parcel, flags)
        }

        parcel.writeParcelable(waypoint, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object :Parcelable.Creator<VisitLinks> {
            override fun createFromParcel(parcel: Parcel): VisitLinks {
                // The !! makes reading fail if the parcel holds a null self, because self is
                // non-nullable.
                return VisitLinks(
                    parcel.readParcelable(VisitLinks::class.java.classLoader)!!,
                    if(parcel.readInt() == 0) null
                    else Stop.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(VisitLinks::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<VisitLinks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
