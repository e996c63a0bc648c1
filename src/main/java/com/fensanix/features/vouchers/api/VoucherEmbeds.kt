/*
 * Holds the optional topup and ticket embedded in a voucher, read from JSON and parcelled as part
 * of Voucher. The topup is written as a presence flag plus its own data. The ticket goes through
 * writeParcelable and readParcelable, which record its class and handle null themselves, and the
 * constructor must read the two in that order.
 */
package com.fensanix.features.vouchers.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.UserTicket
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoucherEmbeds(
    @Json(name = "topup")
    var topup: Topup? = null,

    @Json(name = "ticket")
    var ticket: UserTicket? = null

) : Embeds()
{
    /**
     * The class loader of VoucherEmbeds is used to resolve the ticket's recorded class when it is
     * unparcelled.
     */
    private constructor(parcel: Parcel) : this(
        // A leading flag tells whether a topup follows
        if (parcel.readInt() == 0) null else Topup.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(VoucherEmbeds::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val topup = this.topup
        if (topup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topup.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(ticket, flags)
    }

    companion object CREATOR : Parcelable.Creator<VoucherEmbeds> {
        override fun createFromParcel(parcel: Parcel): VoucherEmbeds {
            return VoucherEmbeds(parcel)
        }

        override fun newArray(size: Int): Array<VoucherEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
