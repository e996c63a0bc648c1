/*
 * Holds the optional report link of a vehicle's occupancy, read by Moshi from "report", and
 * carries it through a Parcel as a nested Parcelable.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VehicleOccupancyLinks(
    @Json(name = "report") var report: Link? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(report, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleOccupancyLinks> {

            // Passes this class's loader so the parcel can resolve the Link class; a null report
            // written by writeParcelable reads back as null.
            override fun createFromParcel(parcel: Parcel) = VehicleOccupancyLinks(
                parcel.readParcelable(VehicleOccupancyLinks::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<VehicleOccupancyLinks?>(size)
        }
    }
}
