/*
 * Holds one journey as read from JSON, keeping the _links and _embedded objects as JourneyLinks
 * and JourneyEmbeds. The read-only properties each expose a single field from one or the other.
 * The same pair is written to and read from a Parcel in a fixed order, links first, so a Journey
 * can be passed between Android components.
 */
package com.fensanix.features.linejourney.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Journey(
    @Json(name = "_links")
    var links: JourneyLinks = JourneyLinks(),
    @Json(name = "_embedded")
    var embeds: JourneyEmbeds = JourneyEmbeds()
) : Parcelable {

    /**
     * Reads links and then embeds with their creators directly, matching the order in
     * writeToParcel. Neither part has a null marker, so both must always be written.
     */
    private constructor(parcel: Parcel) : this(
            JourneyLinks.CREATOR.createFromParcel(parcel),
            JourneyEmbeds.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        links.writeToParcel(parcel, flags)
        embeds.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * lineReference comes from the links object while line comes from the embedded object, so the
     * two can differ, or one can be null while the other is not.
     */
    val shapeLink: Link? get() = links.shapes

    val lineReference: Line? get() = links.line

    val line: Line? get() = embeds.line

    val visits: ArrayList<Visit> get() = embeds.visits

    companion object CREATOR : Parcelable.Creator<Journey> {
        override fun createFromParcel(parcel: Parcel): Journey {
            return Journey(parcel)
        }

        override fun newArray(size: Int): Array<Journey?> {
            return arrayOfNulls(size)
        }
    }
}
