/*
 * Carries the list of legs under the JSON key "plan:leg" and parcels it as a count followed by
 * each leg written with Leg.writeToParcel.
 */
package com.fensanix.features.journeyplanner.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlanEmbeds(@Json(name = "plan:leg")
               var legs: ArrayList<Leg> = ArrayList()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(legs.size)
        for (i in legs) {
            i.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlanEmbeds> {
        override fun createFromParcel(parcel: Parcel): PlanEmbeds {
            // MutableList runs its initializer once per index in order, so the legs are read back
            // in the order they were written.
            return PlanEmbeds(
                    ArrayList(MutableList(parcel.readInt()) { Leg.CREATOR.createFromParcel(parcel) }))
        }

        override fun newArray(size: Int): Array<PlanEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
