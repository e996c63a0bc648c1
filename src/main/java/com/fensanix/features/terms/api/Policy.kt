/*
 * Holds one policy entry read from JSON (title, current version, optional effective-from string
 * and links) and lets it cross a Parcel. writeToParcel and CREATOR must handle fields in the same
 * order, with the links written inline rather than as a nested Parcelable.
 */
package com.fensanix.features.terms.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Policy (
        @Json(name = "title")
        var title: String = "",

        @Json(name = "currentVersion")
        var currentVersion: String = "",

        @Json(name = "effectiveFrom")
        var effectiveFrom: String? = null,

        @Json(name = "_links")
        var links: PolicyLinks = PolicyLinks()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The links go straight into this parcel with no class name, so createFromParcel must call
     * PolicyLinks.CREATOR itself, after the three strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(currentVersion)
        out.writeString(effectiveFrom)
        links.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Policy> {
            // The first two strings are asserted non-null because their properties are non-null
            // when written; effectiveFrom may come back null.
            override fun createFromParcel(parcel: Parcel): Policy {
                return Policy(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        PolicyLinks.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Policy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
