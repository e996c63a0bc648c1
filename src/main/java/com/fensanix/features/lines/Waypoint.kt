/*
 * Describes one waypoint of a line, with its id, a principle flag and its links. It is parsed from
 * JSON by a generated Moshi adapter and passed between Android components as a Parcelable. The
 * accessors read through links, so getHref and getStop reflect whatever WaypointLinks currently
 * holds.
 */
package com.fensanix.features.lines

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Stop
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Waypoint(
    @Json(name = "id")
    var id: String = "",
    @Json(name = "principle")
    var principle: Boolean = false,
    @Json(name = "_links")
    var links: WaypointLinks = WaypointLinks(),
) : Parcelable {
    fun isPrinciple() = principle
    fun getHref() = links.self.href
    fun getStop(): Stop? = links.stop

    companion object CREATOR : Parcelable.Creator<Waypoint> {
        override fun createFromParcel(parcel: Parcel): Waypoint {
            return Waypoint(
                parcel.readString()!!,
                parcel.readInt() != 0,
                WaypointLinks.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Waypoint?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The flag is stored as an int, 1 for true, and the reader treats any nonzero value as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (principle) 1 else 0)
        links.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
