/*
 * Holds the links section of a bike-share scheme response, and Moshi fills its list of scheme
 * links from the JSON key "scheme". The parcel form is the list size followed by each Link as a
 * Parcelable. createFromParcel reads that count and then exactly that many links, using this
 * class's class loader to find the Link type.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BikeShareSchemeApiLinks(
    @Json(name = "scheme") var schemes: ArrayList<Link> = ArrayList()
) : Links() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(schemes.size)
        schemes.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<BikeShareSchemeApiLinks> {
        override fun createFromParcel(parcel: Parcel): BikeShareSchemeApiLinks {
            val size = parcel.readInt()
            // The list is presized to the count read from the parcel, so it grows no further while
            // it is filled.
            val list = ArrayList<Link?>(size)
            for (i in 0 until size) {
                list.add(parcel.readParcelable(BikeShareSchemeApiLinks::class.java.classLoader))
            }
            // readParcelable returns a nullable Link, so the list is built with nullable elements
            // and then cast. The cast is unchecked and does not inspect any element.
            @Suppress("UNCHECKED_CAST")
            return BikeShareSchemeApiLinks(list as ArrayList<Link>)
        }

        override fun newArray(size: Int): Array<BikeShareSchemeApiLinks?> {
            return arrayOfNulls(size)
        }
    }
}
