/*
 * Holds one visit of a service at a stop, as read from the API: a display time, optional aimed and
 * expected departure times, a destination and a links object. Moshi fills it from JSON through its
 * adapter, and Parcelable lets it pass between Android components. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, with the links nested in the middle.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StopVisit(
    @Json(name = "displayTime")
    var displayTime: String = "",

    @Json(name = "aimedDepartureTime")
    var aimedDepartureTime: String? = null,

    @Json(name = "expectedDepartureTime")
    var expectedDepartureTime: String? = null,

    @Json(name = "destinationName")
    var destinationName: String? = null,

    @Json(name = "_links")
    var links: StopVisitLinks = StopVisitLinks(),

    var _nonce: Long = 0
) : Parcelable {

    /**
     * Reads through to links on each access, so assigning a new links object changes what this
     * returns.
     */
    val line get() = links.line

    val journeyLink get() = links.journey?.href

    companion object CREATOR : Parcelable.Creator<StopVisit> {
        override fun createFromParcel(parcel: Parcel): StopVisit {
            return StopVisit(parcel)
        }

        override fun newArray(size: Int): Array<StopVisit?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Starts from the defaulted primary constructor, then overwrites each field in the order
     * writeToParcel wrote it.
     */
    private constructor(parcel: Parcel) : this() {
        displayTime = parcel.readString()!!
        aimedDepartureTime = parcel.readString()
        expectedDepartureTime = parcel.readString()
        destinationName = parcel.readString()
        links = StopVisitLinks.createFromParcel(parcel)
        _nonce = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayTime)
        parcel.writeString(aimedDepartureTime)
        parcel.writeString(expectedDepartureTime)
        parcel.writeString(destinationName)
        links.writeToParcel(parcel, flags)
        parcel.writeLong(_nonce)
    }
}
