/*
 * Wraps the list of subscriptions embedded in an API response and flattens it into a Parcel as a
 * count followed by each subscription inline.
 */
package com.fensanix.features.subscriptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubscriptionApiEmbeds(@Json(name = "subscription") var subscriptions: ArrayList<Subscription> = ArrayList()): Embeds() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count tells the reader how many records follow: two subscriptions give 2 then two
        // Subscription blocks, and an empty list writes only 0.
        dest.writeInt(subscriptions.size)
        subscriptions.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionApiEmbeds> =
            object : Parcelable.Creator<SubscriptionApiEmbeds> {
                override fun createFromParcel(s: Parcel): SubscriptionApiEmbeds {
                    val size = s.readInt()
                    return SubscriptionApiEmbeds(
                        ArrayList((0 until size).map {
                            // Each call reads the next block from the parcel in sequence, so the
                            // rebuilt list keeps the written order.
                            Subscription.CREATOR.createFromParcel(s)
                        }))
                }

                override fun newArray(size: Int): Array<SubscriptionApiEmbeds?> = arrayOfNulls(size)
            }
    }
}
