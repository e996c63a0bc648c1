/*
 * Parcelable base for HAL _embedded content that has no fields of its own. It parcels one
 * placeholder int, and its CREATOR reads that int back and always returns a plain Embeds, not a
 * subclass.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Marker class for HAL embeds.
 */
open class Embeds() : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Embeds> = object : Parcelable.Creator<Embeds> {

            override fun createFromParcel(parcel: Parcel): Embeds {
                // Reading the int keeps the parcel position in step with writeToParcel.
                parcel.readInt()
                return Embeds()
            }

            override fun newArray(size: Int): Array<Embeds?> {
                return arrayOfNulls(size)
            }
        }

    }
}
