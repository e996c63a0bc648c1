/*
 * Holds a time range's start, end and display text, all nullable. Moshi reads it from JSON, with
 * time_range_display mapped to timeDisplay, and it travels through parcels.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DateRange(
    val start: String?,
    val end: String?,
    @Json(name = "time_range_display")
    val timeDisplay: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(start)
        parcel.writeString(end)
        parcel.writeString(timeDisplay)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateRange> {
            // Reads the three strings in the order writeToParcel wrote them, so a null field comes
            // back as null.
            override fun createFromParcel(parcel: Parcel) = DateRange(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<DateRange>(size)
        }
    }
}
