/*
 * Holds the list of plans carried under the JSON key "plan:plan" and moves it across Android
 * parcels: writeToParcel writes a count followed by each plan, and the CREATOR companion reads
 * them back in that same order.
 */
package com.fensanix.features.journeyplanner.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlanResponseEmbeds(
    @Json(name = "plan:plan")
    var plans: ArrayList<Plan> = ArrayList()
) : Embeds() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count must come first, because createFromParcel reads it to know how many plans
        // follow.
        dest.writeInt(plans.size)
        plans.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlanResponseEmbeds> {
        override fun createFromParcel(parcel: Parcel): PlanResponseEmbeds {
            val plans = ArrayList<Plan>()
            val numberOfPlans = parcel.readInt()
            repeat(numberOfPlans) {
                plans.add(Plan.createFromParcel(parcel))
            }

            return PlanResponseEmbeds(plans)
        }

        override fun newArray(size: Int): Array<PlanResponseEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
