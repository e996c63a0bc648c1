/*
 * Models one visit of a journey parsed from JSON, with optional aimed arrival and departure times
 * and its "_links" object. It is flattened into a Parcel as two serialized times followed by the
 * links written inline.
 */
package com.fensanix.features.linejourney.api

import android.os.Parcel
import android.os.Parcelable

import com.fensanix.api.Stop
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class Visit(
        @Json(name = "aimedArrivalTime") var aimedArrivalTime: DateTime? = null,
        @Json(name = "aimedDepartureTime") var aimedDepartureTime: DateTime? = null,
        @Json(name = "_links") var links: VisitLinks = VisitLinks()
) : Parcelable {
    val stop: Stop?
        get() = links.stop

    /**
     * Falls back to an empty string when the lookup through links yields null.
     */
    val waypointHref: String
        get() = links.waypoint?.href ?: ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(aimedArrivalTime)
        out.writeSerializable(aimedDepartureTime)
        // links is written without a null marker. This works because links is non-null and
        // createFromParcel reads it directly with VisitLinks.CREATOR.
        links.writeToParcel(out, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Visit> {
            override fun createFromParcel(parcel: Parcel) = Visit(
                    parcel.readSerializable() as DateTime?,
                    parcel.readSerializable() as DateTime?,
                    VisitLinks.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int) = arrayOfNulls<Visit>(size)
        }
    }
}
