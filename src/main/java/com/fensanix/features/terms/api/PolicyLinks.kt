/*
 * Holds a policy's self link and an optional current link, parcelled as nested Parcelables.
 */
package com.fensanix.features.terms.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PolicyLinks(
        @Json(name = "self")
        var self: Link = Link(""),

        @Json(name = "current")
        var current: Link? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * writeParcelable records each Link's class name, so the reader passes this class's loader. A
     * null current is written and read back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(self, flags)
        out.writeParcelable(current, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PolicyLinks> {
            override fun createFromParcel(parcel: Parcel): PolicyLinks {
                // self is asserted non-null because it is never null when written.
                return PolicyLinks(parcel.readParcelable<Link>(PolicyLinks::class.java.classLoader)!!,
                        parcel.readParcelable<Link>(PolicyLinks::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<PolicyLinks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
