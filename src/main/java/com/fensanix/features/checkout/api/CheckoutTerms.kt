/*
 * Holds checkout terms that Moshi maps from JSON by the annotated names and that Android can pass
 * as a Parcelable; writeToParcel and CREATOR must keep the same field order.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CheckoutTerms(
    @Json(name = "title") var title: String,
    @Json(name = "currentVersion") var currentVersion: Long,
    @Json(name = "effectiveFrom") var effectiveFrom: String,
    @Json(name = "_links") var links: CheckoutTermsLinks = CheckoutTermsLinks()
    ) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeLong(currentVersion)
        writeString(effectiveFrom)
        // Links are written inline without a class header, so CREATOR reads them straight through
        // CheckoutTermsLinks.CREATOR rather than through readParcelable.
        links.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CheckoutTerms> {
            override fun createFromParcel(parcel: Parcel) = CheckoutTerms(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                CheckoutTermsLinks.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int) = arrayOfNulls<CheckoutTerms>(size)
        }
    }
}
