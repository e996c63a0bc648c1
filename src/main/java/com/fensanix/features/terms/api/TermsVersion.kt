/*
 * Holds one version of terms text with its links and lets it cross a Parcel. The links are written
 * by TermsVersionLinks.writeToParcel into the same parcel and read back by its CREATOR, so
 * version, text and links must keep the same order in both directions.
 */
package com.fensanix.features.terms.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TermsVersion(
        @Json(name = "version")
        var version: String = "",

        @Json(name = "text")
        var text: String = "",

        @Json(name = "_links")
        var links: TermsVersionLinks = TermsVersionLinks()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(version)
        out.writeString(text)
        links.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TermsVersion> {
            // Both strings are asserted non-null because their properties are non-null when
            // written.
            override fun createFromParcel(parcel: Parcel): TermsVersion {
                return TermsVersion(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        TermsVersionLinks.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<TermsVersion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
