/*
 * Holds the self and current links of the checkout terms, mapped by Moshi from JSON and passed as
 * a Parcelable. Each link is written with writeParcelable and read back in the same order; self is
 * required on read, while current may be null.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable

import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CheckoutTermsLinks (
    @Json(name = "self") var self: Link = Link(""),
    @Json(name = "current") var current: Link? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        parcel.writeParcelable(self, flags)
        parcel.writeParcelable(current, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CheckoutTermsLinks> {
            override fun createFromParcel(parcel: Parcel) = CheckoutTermsLinks(
                parcel.readParcelable<Link>(CheckoutTermsLinks::class.java.classLoader)!!,
                parcel.readParcelable<Link>(CheckoutTermsLinks::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<CheckoutTermsLinks>(size)
        }
    }
}
