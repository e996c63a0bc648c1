/*
 * Holds the self and accept links of a terms version and makes them Parcelable, so they can be
 * passed between Android components. writeToParcel and createFromParcel handle the two links in
 * the same order.
 */
package com.fensanix.features.terms.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TermsVersionLinks(
        @Json(name = "self") var self: Link = Link(""),
        @Json(name = "accept") var acceptLink: Link? = null) :
    Parcelable {

    companion object CREATOR : Parcelable.Creator<TermsVersionLinks> {
        override fun createFromParcel(parcel: Parcel): TermsVersionLinks {
            // Reads in the order writeToParcel wrote: self first, then acceptLink.
            return TermsVersionLinks(
                parcel.readParcelable(TermsVersionLinks::class.java.classLoader),
                parcel.readParcelable(TermsVersionLinks::class.java.classLoader)
            )}

        override fun newArray(size: Int): Array<TermsVersionLinks?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no flags are reported.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(self, flags)
        parcel.writeParcelable(acceptLink, flags)
    }
}
