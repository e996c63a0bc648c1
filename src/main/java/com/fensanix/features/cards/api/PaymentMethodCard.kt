/*
 * Holds one saved payment card, read from JSON by a Moshi adapter and passed between Android
 * components as a Parcelable. isExpired works out expiry from the month and year fields.
 * getDisplayString formats those fields with last4 and the expiry result through CardFormatHelper.
 * writeToParcel and CREATOR must write and read the same fields in the same order.
 */
package com.fensanix.features.cards.api

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.features.checkout.api.CardType
import com.fensanix.puffin.util.CardFormatHelper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
open class PaymentMethodCard(
    @Json(name = "id")
    var id: String,
    @Json(name = "token")
    var token: String,
    @Json(name = "brand")
    var brand: CardType = CardType.UNKNOWN,
    @Json(name = "expiryMonth")
    var expiryMonth: Int,
    @Json(name = "expiryYear")
    var expiryYear: Int,
    @Json(name = "last4")
    var last4: String,
    @Json(name = "providerId")
    var paymentProvider: String,
    @Json(name = "_links")
    var links: Links = Links()
) : Parcelable {

    /**
     * Reads the self link's href from links, which falls back to a fresh Links when the JSON has
     * no _links.
     */
    val href: String
        get() = links.self.href

    open fun isExpired(): Boolean {
        var expired: Boolean
        try {
            val now = LocalDate.now()
            // The card stays valid through its expiry month. For month 3 of 2025 the limit is
            // 2025-04-01, so the card counts as expired only from 2025-04-02 on.
            val maxExpire = LocalDate.now().withYear(expiryYear).withMonthOfYear(expiryMonth).withDayOfMonth(1)
                .plusMonths(1)
            expired = maxExpire.isBefore(now)
        } catch (e: Exception) {
            // A month or year that the date builders reject, such as month 13, makes them throw,
            // and the card is then reported as expired.
            expired = true
        }
        return expired
    }

    open fun getDisplayString(context: Context): CharSequence {
        val expiryMonthStr = String.format(Locale.US, "%02d", expiryMonth)
        // Keeps every digit after the first two, so 2025 becomes "25", while month 3 becomes "03"
        // above.
        val expiryYearStr = expiryYear.toString().substring(2)
        return CardFormatHelper.formatCardDisplay(context, expiryMonthStr, expiryYearStr, last4, isExpired())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(token)
        // Brand travels as its enum name and comes back through CardType.valueOf, so that name
        // must exist when the parcel is read.
        dest.writeString(brand.name)
        dest.writeInt(expiryMonth)
        dest.writeInt(expiryYear)
        dest.writeString(last4)
        dest.writeString(paymentProvider)
        dest.writeParcelable(links, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodCard> = object : Parcelable.Creator<PaymentMethodCard> {
            override fun createFromParcel(source: Parcel): PaymentMethodCard {
                // Reads fields in exactly the order writeToParcel wrote them; any mismatch would
                // shift every later value.
                return PaymentMethodCard(
                    id = source.readString()!!,
                    token = source.readString()!!,
                    brand = CardType.valueOf(source.readString()!!),
                    expiryMonth = source.readInt(),
                    expiryYear = source.readInt(),
                    last4 = source.readString()!!,
                    paymentProvider = source.readString()!!,
                    links = source.readParcelable<Links>(PaymentMethodCard::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<PaymentMethodCard?> {
                return arrayOfNulls(size)
            }
        }
    }

}
