/*
 * Holds a subscription's self link and parcels it as a single nested Parcelable.
 */
package com.fensanix.features.subscriptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubscriptionLinks(@Json(name = "self") var self: Link = Link("")): Parcelable {
    override fun describeContents() = 0

    /**
     * writeParcelable records the Link class name before its data, so the reader can rebuild the
     * right type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(self, flags)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionLinks> {
            override fun createFromParcel(source: Parcel): SubscriptionLinks =
                SubscriptionLinks(source.readParcelable<Link>(SubscriptionLinks::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<SubscriptionLinks?> = arrayOfNulls(size)
        }
    }
}
