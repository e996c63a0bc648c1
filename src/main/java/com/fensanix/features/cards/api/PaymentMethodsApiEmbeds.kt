/*
 * Carries the list of payment cards embedded in an API response under "payment-method". It parcels
 * the list as a count followed by each card. createFromParcel reads the count first and then
 * exactly that many cards, so both sides must keep this layout.
 */
package com.fensanix.features.cards.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentMethodsApiEmbeds(
    @Json(name = "payment-method")
    var paymentMethods: ArrayList<PaymentMethodCard> = ArrayList()
) : Embeds() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size goes first so the reader knows how many cards follow; an empty list writes only
        // 0.
        dest.writeInt(paymentMethods.size)
        for (card in paymentMethods) {
            dest.writeParcelable(card, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodsApiEmbeds> = object : Parcelable.Creator<PaymentMethodsApiEmbeds> {

            override fun createFromParcel(source: Parcel): PaymentMethodsApiEmbeds {
                val size = source.readInt()
                val cards = ArrayList<PaymentMethodCard>(size)
                for (i in 0 until size) {
                    // Each card is rebuilt through PaymentMethodCard.CREATOR using this class's
                    // loader.
                    val card = source.readParcelable<PaymentMethodCard?>(PaymentMethodsApiEmbeds::class.java.classLoader)!!
                    cards.add(card)
                }
                return PaymentMethodsApiEmbeds(cards)
            }

            override fun newArray(size: Int): Array<PaymentMethodsApiEmbeds?> {
                return arrayOfNulls(size)
            }
        }
    }
}
