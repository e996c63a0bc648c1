/*
 * Holds one timetable response as two parts, its links and its embedded data, readable from JSON
 * through a generated Moshi adapter and passable between Android components as a Parcelable. The
 * getters return the live objects and lists held by those parts, so changing them changes the
 * timetable itself. A parcel carries the links first and then the embeds, and the read and write
 * sides must keep that order.
 */
package com.fensanix.features.lines

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.features.linejourney.api.Journey
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Timetable(
    @Json(name = "_links")
    var links: TimetableLinks = TimetableLinks(),
    @Json(name = "_embedded")
    var embeds: TimetableEmbeds = TimetableEmbeds()
) : Parcelable {

    /**
     * Reads the parts in the same order writeToParcel writes them; swapping the two calls would
     * make each part read the other's bytes.
     */
    companion object CREATOR : Parcelable.Creator<Timetable> {
        override fun createFromParcel(parcel: Parcel): Timetable {
            return Timetable(
                TimetableLinks.CREATOR.createFromParcel(parcel),
                TimetableEmbeds.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Timetable?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True when either list is empty, so 5 waypoints with 0 journeys counts as empty.
     */
    fun isEmpty(): Boolean {
        return embeds.waypoints.isEmpty() || embeds.journeys.isEmpty()
    }

    fun getLineLinks(): ArrayList<Line> {
        return links.lines
    }

    fun getSwitch(): Link? {
        return links.switch
    }

    fun getDirection(): DirectionObject {
        return embeds.direction
    }

    fun getDirections(): ArrayList<DirectionObject> {
        return links.directions
    }

    fun getWaypoints(): ArrayList<Waypoint> {
        return embeds.waypoints
    }

    fun getJourneys(): ArrayList<Journey> {
        return embeds.journeys
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        links.writeToParcel(parcel, flags)
        embeds.writeToParcel(parcel, flags)
    }
}
