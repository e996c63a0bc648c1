/*
 * Holds the links of a top-ups response, which are the parent link, the top-up categories and the
 * favourites link, and copies them to and from a Parcel. Both links go through writeParcelable and
 * readParcelable. The categories are written as a count followed by each TopupCategory body, so
 * createFromParcel must read in exactly the order writeToParcel writes.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The parent object's links
 *
 * @property parent The parent link
 * @property categories The top-up categories
 * @property favourites Link to the favourite top-ups
 */
@JsonClass(generateAdapter = true)
class TopupsApiLinks(
        @Json(name = "parent")
        var parent: Link? = null,
        @Json(name = "topup:category")
        var categories: ArrayList<TopupCategory> = ArrayList(),
        @Json(name = "topup:favorites")
        var favourites: Link? = null
) : Links() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(parent, flags)
        // Writing the size first lets createFromParcel preallocate the list and read exactly that
        // many bodies back through TopupCategory.CREATOR.
        parcel.writeInt(categories.size)
        categories.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeParcelable(favourites, flags)
    }

    companion object CREATOR : Parcelable.Creator<TopupsApiLinks> {
        override fun createFromParcel(parcel: Parcel): TopupsApiLinks {
            val parent = parcel.readParcelable<Link>(TopupsApiLinks::class.java.classLoader)
            val count = parcel.readInt()
            val categories = ArrayList<TopupCategory>(count)
            for (i in 0 until count) {
                categories.add(TopupCategory.CREATOR.createFromParcel(parcel))
            }
            val favourites = parcel.readParcelable<Link>(TopupsApiLinks::class.java.classLoader)
            return TopupsApiLinks(parent, categories, favourites)
        }

        override fun newArray(size: Int): Array<TopupsApiLinks?> {
            return arrayOfNulls(size)
        }
    }
}
