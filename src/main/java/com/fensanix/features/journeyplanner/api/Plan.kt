/*
 * Wraps a journey plan, its embedded legs and a paces count, filled from the "_embedded" and
 * "paces" JSON keys. It is a Parcelable that writes the embeds inline and then the count, and
 * reads them back in that order.
 */
package com.fensanix.features.journeyplanner.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Plan(@Json(name = "_embedded")
            var embeds: PlanEmbeds = PlanEmbeds(),
           @Json(name = "paces")
            var paces: Int = 0) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        embeds.writeToParcel(parcel, flags)
        parcel.writeInt(paces)
    }

    /**
     * Returns the very list held by embeds, so changing it changes the plan's legs.
     */
    val legs: ArrayList<Leg>
        get() = embeds.legs

    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan {
            return Plan(PlanEmbeds.createFromParcel(parcel), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }
}
