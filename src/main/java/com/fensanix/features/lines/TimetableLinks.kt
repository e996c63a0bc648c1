/*
 * Holds the line, direction and switch links of a timetable JSON object and carries them between
 * Android components as a Parcelable. Missing JSON keys leave empty lists and a null switch, and
 * the generated adapter fills the properties from the prefixed keys.
 */
package com.fensanix.features.lines

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TimetableLinks(
    @Json(name = "transmodel:line")
    var lines: ArrayList<Line> = arrayListOf(),
    @Json(name = "transmodel:direction")
    var directions: ArrayList<DirectionObject> = arrayListOf(),
    @Json(name = "switch")
    var switch: Link? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TimetableLinks> {
        override fun createFromParcel(parcel: Parcel): TimetableLinks {
            // Reads in exactly the order writeToParcel writes: each list's count comes before its
            // items, so the count read first sets how many items the map reads.
            @Suppress("UNCHECKED_CAST")
            return TimetableLinks(
                (0 until parcel.readInt()).map { parcel.readParcelable<Line>(TimetableLinks::class.java.classLoader) }
                    .toCollection(ArrayList<Line?>()) as ArrayList<Line>,
                (0 until parcel.readInt()).map { DirectionObject.CREATOR.createFromParcel(parcel) }.toCollection(ArrayList()),
                parcel.readParcelable(TimetableLinks::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<TimetableLinks?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Directions are written inline through their own writeToParcel instead of as tagged
     * parcelables, so the reader has to call DirectionObject.CREATOR directly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lines.size)
        for (line in lines) parcel.writeParcelable(line, flags)
        parcel.writeInt(directions.size)
        for (direction in directions) direction.writeToParcel(parcel, flags)
        parcel.writeParcelable(switch, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
