/*
 * Holds the favourites' links in four lists keyed by the JSON names favourite:line, stop, plan and
 * unknown. Each list defaults to empty when absent, and the self link comes from the Links base
 * class. Moshi reads and writes it through the adapter, and Android passes it between components
 * as a Parcelable. writeToParcel and CREATOR must keep the same field order.
 */
package com.fensanix.features.favourites.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FavouritesApiLinks(
        @Json(name = "favourite:line") val lines: ArrayList<Link> = arrayListOf(),
        @Json(name = "favourite:stop") val stops: ArrayList<Link> = arrayListOf(),
        @Json(name = "favourite:plan") val plans: ArrayList<Link> = arrayListOf(),
        @Json(name = "favourite:unknown") val unknown: ArrayList<Link> = arrayListOf()
) : Links() {

    /**
     * Parcel layout, in order lines, stops, plans, unknown: an int count followed by that many
     * parcelables, then the self link. The read order here must match writeToParcel exactly.
     */
    companion object CREATOR : Parcelable.Creator<FavouritesApiLinks> {
        /**
         * The lists are cast to ArrayList<Link?> because readParcelable may return null. A null
         * written for an item is kept as a null entry rather than failing.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): FavouritesApiLinks {
            // Reads the int count and then exactly that many parcelables. A count of 0 gives an
            // empty list and reads nothing more.
            val lines = source.let {
                with(arrayListOf<Link>()) {
                    val size = it.readInt()
                    repeat(size) {
                        (this as ArrayList<Link?>).add(source.readParcelable(FavouritesApiLinks::class.java.classLoader))
                    }
                    this
                }
            }
            val stops = source.let {
                with(arrayListOf<Link>()) {
                    val size = it.readInt()
                    repeat(size) {
                        (this as ArrayList<Link?>).add(source.readParcelable(FavouritesApiLinks::class.java.classLoader))
                    }
                    this
                }
            }
            val plans = source.let {
                with(arrayListOf<Link>()) {
                    val size = it.readInt()
                    repeat(size) {
                        (this as ArrayList<Link?>).add(source.readParcelable(FavouritesApiLinks::class.java.classLoader))
                    }
                    this
                }
            }
            val unknown = source.let {
                with(arrayListOf<Link>()) {
                    val size = it.readInt()
                    repeat(size) {
                        (this as ArrayList<Link?>).add(source.readParcelable(FavouritesApiLinks::class.java.classLoader))
                    }
                    this
                }
            }
            return FavouritesApiLinks(lines, stops, plans, unknown).apply {
                // self is assigned only when a non-null link was read, so a null self in the
                // parcel leaves the value the constructor set.
                source.readParcelable<Link>(FavouritesApiLinks::class.java.classLoader)?.let { self = it }
            }
        }

        override fun newArray(size: Int): Array<FavouritesApiLinks?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each list is written as its size followed by its items, which is the layout createFromParcel
     * reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(lines) {
            dest.writeInt(size)
            for (item in this) {
                dest.writeParcelable(item, flags)
            }
        }

        with(stops) {
            dest.writeInt(size)
            for (item in this) {
                dest.writeParcelable(item, flags)
            }
        }

        with(plans) {
            dest.writeInt(size)
            for (item in this) {
                dest.writeParcelable(item, flags)
            }
        }

        with(unknown) {
            dest.writeInt(size)
            for (item in this) {
                dest.writeParcelable(item, flags)
            }
        }

        // self is written last, after all four lists, because createFromParcel reads it last.
        dest.writeParcelable(self, flags)
    }

}
