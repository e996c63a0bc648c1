/*
 * Describes one voucher: its code, purchase and claim details, an optional recipient, embedded
 * topup or ticket data, and links. It is read from JSON through Moshi annotations and passed
 * between Android components as a Parcelable. Defaults let JSON with missing fields still produce
 * an object, and purchaseDate falls back to the time of construction. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so any field that is added or moved must
 * change in both.
 */
package com.fensanix.features.vouchers.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.features.checkout.api.Recipient
import com.fensanix.framework.util.parceler.DateTimeParceler
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class Voucher(
    @Json(name = "code")
    val code: String = "",

    @Json(name = "purchaseDate")
    val purchaseDate: DateTime = DateTime.now(),

    @Json(name = "purchasedBy")
    val purchasedBy: String? = "",

    @Json(name = "claimedBy")
    val claimedBy: String? = null,

    @Json(name = "claimedDate")
    val claimedDate: DateTime? = null,

    @Json(name = "recipient")
    val recipient: Recipient? = null,

    @Json(name = "_embedded")
    val embeds: VoucherEmbeds = VoucherEmbeds(),

    @Json(name = "_links")
    val links: Links = Links(),

    ) : Parcelable
{
    // Reading code and links with !! relies on writeToParcel having written non-null values for
    // them, which their non-null property types ensure.
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as DateTime,
        parcel.readString(),
        parcel.readString(),
        DateTimeParceler.create(parcel),
        // A leading flag tells whether a recipient follows
        if (parcel.readInt() == 0) null else Recipient.CREATOR.createFromParcel(parcel),
        VoucherEmbeds.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(Voucher::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // purchaseDate goes through Java serialization, while the nullable claimedDate uses the
        // DateTimeParceler write and create pair, so the two dates are read back by different
        // calls.
        parcel.writeSerializable(purchaseDate)
        parcel.writeString(purchasedBy)
        parcel.writeString(claimedBy)
        DateTimeParceler.write(claimedDate, parcel, flags)
        val recipient = this.recipient
        if (recipient == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            recipient.writeToParcel(parcel, flags)
        }
        embeds.writeToParcel(parcel, flags)
        parcel.writeParcelable(links, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<Voucher> {
        override fun createFromParcel(parcel: Parcel): Voucher {
            return Voucher(parcel)
        }

        override fun newArray(size: Int): Array<Voucher?> {
            return arrayOfNulls(size)
        }
    }
}
