/*
 * Carries the plan embedded in a subscription and parcels it by handing the whole job to
 * SubscriptionPlan, writing nothing of its own.
 */
package com.fensanix.features.subscriptions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubscriptionEmbeds(@Json(name = "plan") var plan: SubscriptionPlan): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = plan.writeToParcel(dest, flags)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionEmbeds> {
            // Mirrors writeToParcel: the parcel holds only the plan's data, so the plan's own
            // CREATOR reads it.
            override fun createFromParcel(source: Parcel) =
                SubscriptionEmbeds(SubscriptionPlan.CREATOR.createFromParcel(source))

            override fun newArray(size: Int): Array<SubscriptionEmbeds?> = arrayOfNulls(size)
        }
    }
}
