/*
 * Describes one subscription plan offered with a top-up. It can be read from JSON and parcelled,
 * and it maps its unit to a plural resource for showing the period.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.puffin.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A subscription plan offered with a top-up: its price per period of value × unit.
 */
@JsonClass(generateAdapter = true)
class TopupSubscriptionPlanLink(
    @Json(name = "id") var id: String,
    @Json(name = "price") var price: Int = 0,
    @Json(name = "value") var value: Int = 1,
    @Json(name = "unit") var unit: String = ""
) : Parcelable {

    // The plural for the unit, as SubscriptionPlan has it
    val frequencyStringRes: Int
        get() = when (unit) {
            "day" -> R.plurals.frequency_day
            "week" -> R.plurals.frequency_week
            "month" -> R.plurals.frequency_month
            "year" -> R.plurals.frequency_year
            else -> R.plurals.frequency_other
        }

    override fun describeContents(): Int = 0

    /**
     * Writes id, price, value and unit in the order createFromParcel reads them. Both strings are
     * non-null, so the !! there holds for parcels written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(price)
        parcel.writeInt(value)
        parcel.writeString(unit)
    }

    /**
     * Naming the companion CREATOR gives the static field Android looks up when unparcelling this
     * type.
     */
    companion object CREATOR : Parcelable.Creator<TopupSubscriptionPlanLink> {
        override fun createFromParcel(parcel: Parcel): TopupSubscriptionPlanLink =
            TopupSubscriptionPlanLink(parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int): Array<TopupSubscriptionPlanLink?> = arrayOfNulls(size)
    }
}
