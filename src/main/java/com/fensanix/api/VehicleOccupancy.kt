/*
 * Holds a vehicle's general occupancy string and its related links, defaulting to an empty string
 * and empty links. It flattens both into a Parcel, with the links written by their own
 * writeToParcel directly after the string.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VehicleOccupancy(
    @Json(name = "general") var general: String = "",
    @Json(name = "_links") var links: VehicleOccupancyLinks = VehicleOccupancyLinks()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(general)
        links.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleOccupancy> {

            // Reads in write order: the string first, then the links' fields from the same parcel
            // position. The !! relies on general having been non-null when it was written.
            override fun createFromParcel(parcel: Parcel) = VehicleOccupancy(
                parcel.readString()!!,
                VehicleOccupancyLinks.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<VehicleOccupancy?>(size)
        }
    }
}
