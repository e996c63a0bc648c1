/*
 * Holds the permits read from the "permit" JSON key and writes them into a Parcel as a count
 * followed by each Permit, then rebuilds the list by reading them back in the same order.
 */
package com.fensanix.features.permits.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
class PermitsApiEmbeds(
    @Json(name = "permit") var permits: ArrayList<Permit> = ArrayList()
): Embeds() {
    /**
     * The size goes first because createFromParcel reads it to know how many Permit records
     * follow.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.permits.size)
        permits.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<PermitsApiEmbeds> {
        override fun createFromParcel(parcel: Parcel): PermitsApiEmbeds {
            val size = parcel.readInt()
            val permits = ArrayList<Permit>(size)
            for (i in 0 until size) {
                permits.add(Permit.CREATOR.createFromParcel(parcel))
            }
            return PermitsApiEmbeds(permits)
        }

        override fun newArray(size: Int): Array<PermitsApiEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
