/*
 * Wraps the policies list found under the JSON "_embedded" key and parcels it as a count followed
 * by each CheckoutTerms in turn.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentIntentEmbeds(
    @Json(name = "policies")
    var policies: List<CheckoutTerms> = ArrayList()
) : Parcelable {
    /**
     * Reads the count first and then exactly that many entries: a count of 2 reads two
     * CheckoutTerms, and a count of 0 gives an empty list.
     */
    private constructor(parcel: Parcel) : this(
        mutableListOf<CheckoutTerms>().apply {
            repeat(parcel.readInt()) {
                add(CheckoutTerms.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size goes first so the reader knows how many entries to consume.
        dest.writeInt(policies.size)
        policies.forEach { it.writeToParcel(dest, flags) }
    }


    companion object CREATOR : Parcelable.Creator<PaymentIntentEmbeds> {
        override fun createFromParcel(source: Parcel): PaymentIntentEmbeds {
            return PaymentIntentEmbeds(source)
        }

        override fun newArray(size: Int): Array<PaymentIntentEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
