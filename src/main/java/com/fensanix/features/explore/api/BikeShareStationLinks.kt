/*
 * Holds a bike share station's links: a scheme link and a list of vehicle type links. Both default
 * to empty values when the JSON omits them, and the class copies them to and from a Parcel.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
class BikeShareStationLinks(
        @Json(name = "scheme") var scheme: Link = Link(""),
        @Json(name = "vehicletype") var vehicletype: ArrayList<VehicleTypeLink> = ArrayList()
): Links()
{
    /**
     * The write order must match createFromParcel: first the scheme, then the list size, then each
     * vehicle type link written inline.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(scheme, flags)
        parcel.writeInt(vehicletype.size)
        vehicletype.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<BikeShareStationLinks> {
        override fun createFromParcel(parcel: Parcel): BikeShareStationLinks {
            val scheme = parcel.readParcelable<Link>(BikeShareStationLinks::class.java.classLoader)
            // The size read here sets how many links are rebuilt; with 0, the range 1..0 is empty
            // and the list stays empty.
            val size = parcel.readInt()
            val vehicleLinks = ArrayList<VehicleTypeLink>(size)
            (1..size).forEach { vehicleLinks.add(VehicleTypeLink.createFromParcel(parcel)) }
            return BikeShareStationLinks(
                    scheme, vehicleLinks
            )
        }

        override fun newArray(size: Int): Array<BikeShareStationLinks?> {
            return arrayOfNulls(size)
        }
    }
}
