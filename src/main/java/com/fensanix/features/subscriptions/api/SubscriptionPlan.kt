/*
 * Holds one subscription plan that Moshi reads from JSON and that Android components pass around
 * as a Parcelable. Each JSON name maps to one constructor property, and "_links" maps to links.
 * The Parcel form is a fixed sequence of values: writeToParcel writes it and the Parcel
 * constructor reads it back in the same order, with the nested links written inline after gateway.
 * The unit string also picks a plural resource for showing the billing frequency.
 */
package com.fensanix.features.subscriptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.puffin.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubscriptionPlan(
    @Json(name = "id") var id: String,
    @Json(name = "title") var title: String,
    @Json(name = "price") var price: Int,
    @Json(name = "value") var value: Int,
    @Json(name = "unit") var unit: String,
    @Json(name = "active") var active: Boolean,
    @Json(name = "reference") var reference: String,
    @Json(name = "gateway") var gateway: String,
    @Json(name = "_links") var links: SubscriptionPlanLinks
) : Parcelable {

    // Resolved once from the unit given at construction time
    val frequencyStringRes: Int = when (unit) {
        "day" -> R.plurals.frequency_day
        "week" -> R.plurals.frequency_week
        "month" -> R.plurals.frequency_month
        "year" -> R.plurals.frequency_year
        else -> R.plurals.frequency_other
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Each !! turns a null string
     * into a NullPointerException, and active comes back true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        SubscriptionPlanLinks.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Booleans are stored as the ints 1 or 0. Links writes its fields straight into this parcel
     * with no class name, so the reading side must call SubscriptionPlanLinks.CREATOR directly at
     * the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(price)
        parcel.writeInt(value)
        parcel.writeString(unit)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(reference)
        parcel.writeString(gateway)
        links.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionPlan> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPlan {
            return SubscriptionPlan(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionPlan?> {
            return arrayOfNulls(size)
        }
    }
}
