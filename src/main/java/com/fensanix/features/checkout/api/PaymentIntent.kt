/*
 * Holds a payment intent read from JSON by Moshi and lets it pass through an Android Parcel. The
 * private Parcel constructor reads the fields in exactly the order writeToParcel writes them. The
 * nested discount, embeds and links each use their own parcel code, and CREATOR is what Android
 * calls to rebuild an instance.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentIntent(
    @Json(name = "id")
    var id: String,
    @Json(name = "secret")
    var secret: String,
    @Json(name = "account")
    var account: String,
    @Json(name = "amount")
    var amount: Int? = null,
    @Json(name = "publishable_key")
    var key: String,
    @Json(name = "gateway")
    var gateway: String = "stripe",
    @Json(name = "discount")
    var discount: PaymentIntentDiscount? = null,
    @Json(name = "_embedded")
    var embeds: PaymentIntentEmbeds = PaymentIntentEmbeds(),
    @Json(name = "_links")
    var links: PaymentIntentLinks = PaymentIntentLinks()
) : Parcelable {
    /**
     * Every read must mirror the write order in writeToParcel, or values land in the wrong fields;
     * a null string read here fails on the !! check.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let {
            // The discount body is read only when its flag int is non-zero, matching the 0/1
            // marker written for it.
            if (it != 0) PaymentIntentDiscount.createFromParcel(parcel) else null
        },
        PaymentIntentEmbeds.createFromParcel(parcel),
        PaymentIntentLinks.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(secret)
        dest.writeString(account)
        // The optional amount is written behind a flag: null writes a single 0, while 500 writes 1
        // and then 500.
        if (amount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(amount!!)
        }
        dest.writeString(key)
        dest.writeString(gateway)
        if (discount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            discount!!.writeToParcel(dest, flags)
        }
        // Embeds and links are non-null, so they are written with no flag and are always read
        // back.
        embeds.writeToParcel(dest, flags)
        links.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentIntent> {
        override fun createFromParcel(parcel: Parcel): PaymentIntent {
            return PaymentIntent(parcel)
        }

        override fun newArray(size: Int): Array<PaymentIntent?> {
            return arrayOfNulls(size)
        }
    }

}
