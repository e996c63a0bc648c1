/*
 * Moshi-serialisable link set for bike-share responses, holding a scheme link and a list of
 * vehicle-type links, with hand-written Parcelable support.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BikeShareApiLinks(
    @Json(name = "scheme")
    var scheme: Link = Link(""),
    @Json(name = "vehicletype")
    var vehicletype: ArrayList<VehicleTypeLink> = ArrayList()
) : Links() {


    override fun writeToParcel(out: Parcel, flags: Int) {
        // scheme goes through writeParcelable, which prefixes its class name, while the
        // vehicle-type links follow a count with no prefix, matching how CREATOR reads each.
        out.writeParcelable(scheme, flags)
        out.writeInt(vehicletype.size)
        vehicletype.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BikeShareApiLinks> {
            override fun createFromParcel(parcel: Parcel): BikeShareApiLinks {
                // readParcelable uses this class's loader to find the scheme's class, and the !!
                // throws if a null scheme was read.
                return BikeShareApiLinks(
                    parcel.readParcelable(BikeShareApiLinks::class.java.classLoader)!!,
                    ArrayList<VehicleTypeLink>().apply {
                        repeat(parcel.readInt()) {
                            add(VehicleTypeLink.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<BikeShareApiLinks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
