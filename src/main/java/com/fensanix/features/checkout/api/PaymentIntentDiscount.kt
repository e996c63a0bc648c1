/*
 * Carries a discount's code, description and originally value from JSON. It parcels them as two
 * strings and an int, which the private constructor reads back in the same order. PaymentIntent
 * calls CREATOR only after it reads a non-zero discount flag.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentIntentDiscount(
    @Json(name = "code")
    var code: String,
    @Json(name = "description")
    var description: String,
    @Json(name = "originally")
    var originally: Int
) : Parcelable {
    /**
     * The read order must match writeToParcel; a null string read fails on the !! check.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readInt()
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(description)
        dest.writeInt(originally)
    }

    companion object CREATOR : Parcelable.Creator<PaymentIntentDiscount> {
        override fun createFromParcel(source: Parcel): PaymentIntentDiscount =
            PaymentIntentDiscount(source)

        override fun newArray(size: Int): Array<PaymentIntentDiscount?> {
            return arrayOfNulls(size)
        }
    }
}
