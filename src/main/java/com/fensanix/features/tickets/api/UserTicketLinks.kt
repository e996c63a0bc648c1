/*
 * Holds a ticket's activate, verification-requirement, verified-image and convert-to-voucher
 * links, read from JSON and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel handle the same four fields in the same order, so they must be changed
 * together.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.features.verification.api.VerificationRequirement
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
class UserTicketLinks(
    @Json(name = "activate")
    var activateLink: Link = Link(""),

    @Json(name = "verification:requirement")
    var verificationRequirements: ArrayList<VerificationRequirement> = ArrayList(),

    @Json(name = "image:verified")
    var imageLink: Link = Link(""),

    @Json(name = "convertToVoucher")
    var convertToVoucherLink: Link = Link(""),

    ) : Parcelable {

    /**
     * These getters read href on every access, so they follow any later reassignment of the var
     * links.
     */
    val convertToVoucherLinkHref get() = convertToVoucherLink.href

    val activateLinkHref get() = activateLink.href

    val verifiedImageLink get() = imageLink.href

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(activateLink, flags)
        // The list is written as a count followed by each element's own fields, with no
        // per-element class name, so createFromParcel must rebuild exactly that many elements with
        // VerificationRequirement.CREATOR.
        val sizeList = verificationRequirements.size
        parcel.writeInt(sizeList)
        for (theRequirement in verificationRequirements) {
            theRequirement.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(imageLink, flags)
        parcel.writeParcelable(convertToVoucherLink, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTicketLinks> {
            override fun createFromParcel(parcel: Parcel): UserTicketLinks {
                // The cast throws if null was read at this position, which writeToParcel does not
                // produce because the Link properties are non-null.
                val activateLink = parcel.readParcelable<Link>(UserTicketLinks::class.java.classLoader) as Link
                val sizeRequirements = parcel.readInt()
                // The list is presized with the count just read, and a count of zero yields an
                // empty list.
                val requirements = ArrayList<VerificationRequirement>(sizeRequirements)
                for (i in 0 until sizeRequirements) {
                    requirements.add(VerificationRequirement.CREATOR.createFromParcel(parcel))
                }
                val imageLink = parcel.readParcelable<Link>(UserTicketLinks::class.java.classLoader) as Link
                val convertToVoucherLink = parcel.readParcelable<Link>(UserTicketLinks::class.java.classLoader) as Link
                return UserTicketLinks(activateLink, requirements, imageLink, convertToVoucherLink)
            }

            override fun newArray(size: Int): Array<UserTicketLinks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
