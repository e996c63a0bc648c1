/*
 * Represents a user's ticket as received from the API and stored locally under its id, and carries
 * it between Android components as a Parcelable. Most derived properties read straight through to
 * the links and embeds objects; statusForTicket, currentWord and barcode add rules based on the
 * current time or the barcode provider. writeToParcel and createFromParcel share a fixed field
 * order, with links and embeds written last and without presence flags.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.verification.api.VerificationRequirement
import com.fensanix.framework.util.parceler.DateTimeParceler
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.dizitart.no2.objects.Id
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.ArrayList

@JsonClass(generateAdapter = true)
open class UserTicket(
        @Json(name = "id")
        @Id
        var id: String,
        @Json(name = "expiry")
        var expiry: DateTime,
        @Json(name = "activationDate")
        var activationDate: DateTime?,
        @Json(name = "purchaseDate")
        var purchaseDate: DateTime,
        @Json(name = "purchasePrice")
        var purchasePrice: Int,
        @Json(name = "originalQuantity")
        var originalQuantity: Int,
        @Json(name = "remainingQuantity")
        var remainingQuantity: Int,
        @Json(name = "passengers")
        var passengers: String? = null,
        @Json(name = "status")
        var status: String? = null,
        @Json(name = "_links")
        var links: UserTicketLinks = UserTicketLinks(),
        @Json(name = "_embedded")
        var embeds: UserTicketEmbeds = UserTicketEmbeds()
): Parcelable {

    val topup: Topup
        get() = embeds.topup

    val isExpired: Boolean
        get() = expiry.withZone(DateTimeZone.getDefault()).isBeforeNow

    /**
     * True only when an activation date exists and expiry is still in the future; an activated
     * ticket past its expiry does not count as activated.
     */
    val isActivated: Boolean
        get() = activationDate !== null &&
                expiry.withZone(DateTimeZone.getDefault()).isAfterNow

    val activateLink: String?
        get() = links.activateLink.href

    val convertToVoucherLink: String?
        get() = links.convertToVoucherLink.href

    val verifiedImageLink: String?
        get() = links.verifiedImageLink

    val passengerClasses: ArrayList<PassengerClass>
        get() = embeds.passengerClasses

    val activateScheduleDescription: String?
        get() = embeds.activateScheduleDescription

    val coverage: Coverage?
        get() = embeds.coverage

    val verificationRequirements: ArrayList<VerificationRequirement>
        get() = links.verificationRequirements

    val wordsOfTheDay: ArrayList<Word>?
        get() = embeds.wordsOfTheDay

    /**
     * Expiry is checked first, so it wins over activation: a ticket activated last week whose
     * expiry was yesterday reports EXPIRED, while one with no activationDate and a future expiry
     * reports INACTIVE.
     */
    val statusForTicket: TicketStatus
        get() = if (this.isExpired) {
            TicketStatus.EXPIRED
        } else if (this.isActivated) {
            TicketStatus.ACTIVE
        } else {
            TicketStatus.INACTIVE
        }

    /**
     * Returns the first word whose window contains now, with both bounds exclusive; null when the
     * list is null or empty, or when no window covers the current instant.
     */
    val currentWord: Word?
        get() = wordsOfTheDay?.find {
            it.start.isBeforeNow && it.end.isAfterNow
        }

    /**
     * An embedded barcode from any provider other than these two strings is hidden, so callers see
     * null just as if none were embedded.
     */
    val barcode: UserTicketBarcode?
        get() = embeds.barcode?.takeIf {
            it.provider == "ticketer" || it.provider == "init"
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        // The DateTime values go through writeSerializable, while the nullable activationDate uses
        // DateTimeParceler; createFromParcel must read them back with the matching calls in the
        // same order.
        dest.writeSerializable(this.expiry)
        DateTimeParceler.write(this.activationDate, dest, flags)
        dest.writeSerializable(this.purchaseDate)
        dest.writeInt(this.purchasePrice)
        dest.writeInt(this.originalQuantity)
        dest.writeInt(this.remainingQuantity)
        dest.writeString(this.passengers)
        dest.writeString(this.status)
        this.links.writeToParcel(dest, flags)
        this.embeds.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTicket> {
            // The !! on the id throws if a null string is read; writeToParcel always writes the
            // non-null id first, so a parcel it produced gets past this check.
            override fun createFromParcel(source: Parcel): UserTicket {
                return UserTicket(
                    source.readString()!!,
                    source.readSerializable() as DateTime,
                    DateTimeParceler.create(source),
                    source.readSerializable() as DateTime,
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    UserTicketLinks.CREATOR.createFromParcel(source),
                    UserTicketEmbeds.CREATOR.createFromParcel(source)!!
                )
            }

            override fun newArray(size: Int): Array<UserTicket?> {
                return arrayOfNulls(size)
            }
        }
    }
}
