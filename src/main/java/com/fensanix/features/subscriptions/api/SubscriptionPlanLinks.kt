/*
 * Carries the self and variant Link values of a subscription plan, each with a default Link when
 * built without it. Both are parceled as nested Parcelables.
 */
package com.fensanix.features.subscriptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubscriptionPlanLinks(
    @Json(name = "self") var self: Link = Link(""),
    @Json(name = "variant") var variant: Link = Link("")
) : Parcelable {

    /**
     * Reads self and then variant, matching the write order. This class's class loader resolves
     * Link, and a null entry fails with a NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<Link>(SubscriptionPlanLinks::class.java.classLoader)!!,
        parcel.readParcelable<Link>(SubscriptionPlanLinks::class.java.classLoader)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(self, flags)
        parcel.writeParcelable(variant, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionPlanLinks> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPlanLinks {
            return SubscriptionPlanLinks(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionPlanLinks?> {
            return arrayOfNulls(size)
        }
    }
}
