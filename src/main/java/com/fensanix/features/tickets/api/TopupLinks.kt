package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.verification.api.VerificationRequirement
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A top-up's links: what must be verified before buying it and the subscription plans it can be
 * bought on.
 */
@JsonClass(generateAdapter = true)
class TopupLinks(
    @Json(name = "verification:requirement")
    var verificationRequirements: ArrayList<VerificationRequirement> = ArrayList(),
    @Json(name = "subscription:plan")
    var subscriptionPlans: List<TopupSubscriptionPlanLink> = ArrayList()
) : Parcelable {

    override fun describeContents(): Int = 0

    // Each list goes out as its size and then its items inline, read back in the same order
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(verificationRequirements.size)
        verificationRequirements.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(subscriptionPlans.size)
        subscriptionPlans.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopupLinks> = object : Parcelable.Creator<TopupLinks> {
            override fun createFromParcel(parcel: Parcel): TopupLinks {
                val requirements = ArrayList<VerificationRequirement>()
                repeat(parcel.readInt()) { requirements.add(VerificationRequirement.CREATOR.createFromParcel(parcel)) }
                val plans = ArrayList<TopupSubscriptionPlanLink>()
                repeat(parcel.readInt()) { plans.add(TopupSubscriptionPlanLink.CREATOR.createFromParcel(parcel)) }
                return TopupLinks(requirements, plans)
            }

            override fun newArray(size: Int): Array<TopupLinks?> = arrayOfNulls(size)
        }
    }
}
