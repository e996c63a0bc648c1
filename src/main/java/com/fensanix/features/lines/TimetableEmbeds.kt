/*
 * Holds a timetable's embedded data: one direction plus lists of waypoints and journeys, each
 * mapped from a namespaced JSON key. In a parcel it lays out the direction, then a waypoint count
 * followed by that many waypoints, then a journey count followed by that many journeys, and
 * createFromParcel reads them back in exactly that order.
 */
package com.fensanix.features.lines

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.linejourney.api.Journey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TimetableEmbeds(
    @Json(name = "transmodel:direction")
    var direction: DirectionObject = DirectionObject(),
    @Json(name = "timetable:waypoint")
    var waypoints: ArrayList<Waypoint> = ArrayList(),
    @Json(name = "timetable:journey")
    var journeys: ArrayList<Journey> = ArrayList()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TimetableEmbeds> {
        override fun createFromParcel(parcel: Parcel): TimetableEmbeds {
            return TimetableEmbeds(
                DirectionObject.CREATOR.createFromParcel(parcel),
                ArrayList<Waypoint>().also {
                    // The count read first decides how many items follow; an empty list was
                    // written as 0 and reads back as an empty list.
                    repeat(parcel.readInt()) { _ ->
                        it.add(Waypoint.CREATOR.createFromParcel(parcel))
                    }
                },
                ArrayList<Journey>().also {
                    repeat(parcel.readInt()) { _ ->
                        it.add(Journey.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<TimetableEmbeds?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel field for field; a new field has to be added to both
     * sides at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        direction.writeToParcel(parcel, flags)
        parcel.writeInt(waypoints.size)
        for (i in waypoints) {
            i.writeToParcel(parcel, flags)
        }
        parcel.writeInt(journeys.size)
        for (i in journeys) {
            i.writeToParcel(parcel, flags)
        }
    }
}
