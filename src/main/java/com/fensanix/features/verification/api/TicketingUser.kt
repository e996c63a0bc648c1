/*
 * Holds a ticketing user's hypermedia links and exposes the hrefs of the current image and
 * verifications links. Parcelling is delegated entirely to TicketingUserLinks.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TicketingUser(
    @Json(name = "_links")
    var links: TicketingUserLinks = TicketingUserLinks()
) : Parcelable {

    /**
     * Null when no current image link is present.
     */
    val currentImage
        get() = links.currentImage?.href

    val verifications
        get() = links.verificationsLink?.href

    override fun describeContents() = 0

    /**
     * Only the links are written, so createFromParcel must read back exactly one
     * TicketingUserLinks through its CREATOR.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        links.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketingUser> = object : Parcelable.Creator<TicketingUser> {
            override fun createFromParcel(parcel: Parcel): TicketingUser = TicketingUser(
                TicketingUserLinks.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<TicketingUser?> = arrayOfNulls(size)
        }
    }
}
