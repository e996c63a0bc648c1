/*
 * Holds a vehicle's scheme link and vehicle-type link, read from the JSON keys "scheme" and
 * "vehicletype" with defaults when they are missing, and writes both to a Parcel and reads them
 * back.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BikeShareVehicleLinks(
        @Json(name = "scheme") var scheme: Link = Link(""),
        @Json(name = "vehicletype") var vehicletype: VehicleTypeLink = VehicleTypeLink()
) : Links() {
        /**
         * scheme is written as a Parcelable, then vehicletype writes its fields inline with no
         * class header; createFromParcel must read them back in this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(scheme, flags)
                vehicletype.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<BikeShareVehicleLinks> {
                override fun createFromParcel(parcel: Parcel): BikeShareVehicleLinks {
                        return BikeShareVehicleLinks(
                                parcel.readParcelable<Link>(BikeShareVehicleLinks::class.java.classLoader) as Link,
                                VehicleTypeLink.createFromParcel(parcel)
                        )
                }

                override fun newArray(size: Int): Array<BikeShareVehicleLinks?> {
                        return arrayOfNulls(size)
                }
        }
}
