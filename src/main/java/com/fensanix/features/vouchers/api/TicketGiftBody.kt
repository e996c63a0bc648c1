/*
 * Carries an optional recipient both as a JSON request body and as a Parcelable. In parcel form it
 * is a presence flag followed by the recipient's own data only when the flag is 1, and the parcel
 * constructor must read in the order writeToParcel writes.
 */
package com.fensanix.features.vouchers.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.checkout.api.Recipient
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TicketGiftBody(
    @Json(name = "recipient")
    var recipient: Recipient? = null
) : Parcelable
{
    private constructor(parcel: Parcel) : this(
        // A leading flag tells whether a recipient follows
        if (parcel.readInt() == 0) null else Recipient.CREATOR.createFromParcel(parcel)
    ) {
    }

    // Writing 0 for a null recipient lets the parcel constructor return null without reading any
    // further bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val recipient = this.recipient
        if (recipient == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            recipient.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketGiftBody> {
        override fun createFromParcel(parcel: Parcel): TicketGiftBody {
            return TicketGiftBody(parcel)
        }

        override fun newArray(size: Int): Array<TicketGiftBody?> {
            return arrayOfNulls(size)
        }
    }
}
