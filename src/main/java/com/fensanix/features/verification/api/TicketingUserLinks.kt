/*
 * Groups three optional hypermedia links of a ticketing user, named by their JSON keys, and makes
 * them Parcelable so they can travel inside TicketingUser. Parcelling writes and reads the three
 * links in a fixed order, and any of them may be null.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TicketingUserLinks(
    @Json(name = "image:current")
    var currentImage: Link? = null,

    @Json(name = "verifications")
    var verificationsLink: Link? = null,

    @Json(name = "verification:requirements")
    var verificationRequirementsLink: Link? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The order is current image, verifications, then requirements. createFromParcel reads by
     * position, so reordering either side swaps the links.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(currentImage, flags)
        out.writeParcelable(verificationsLink, flags)
        out.writeParcelable(verificationRequirementsLink, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketingUserLinks> = object : Parcelable.Creator<TicketingUserLinks> {
            override fun createFromParcel(parcel: Parcel): TicketingUserLinks = TicketingUserLinks(
                parcel.readParcelable(TicketingUserLinks::class.java.classLoader),
                parcel.readParcelable(TicketingUserLinks::class.java.classLoader),
                parcel.readParcelable(TicketingUserLinks::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<TicketingUserLinks?> = arrayOfNulls(size)
        }
    }
}
