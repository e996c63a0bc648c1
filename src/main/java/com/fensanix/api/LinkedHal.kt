/*
 * Hal subtype whose constructor takes only links and passes null embeds to Hal. It parcels links
 * alone, so an embeds value set on an instance does not survive parceling.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Base class for HAL entity with no embedded objects.
 */
@JsonClass(generateAdapter = true)
@Suppress("unused")
open class LinkedHal<L: Links?>(
    @Json(name = "_links")
    override var links: L? = null
): Hal<Embeds, L>(null, links) {

    /**
     * Must stay in step with CREATOR below, which reads exactly one Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(links, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LinkedHal<*>> = object : Parcelable.Creator<LinkedHal<*>> {
            override fun createFromParcel(parcel: Parcel): LinkedHal<Links> {
                return LinkedHal<Links>(parcel.readParcelable(LinkedHal::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<LinkedHal<*>?> {
                return arrayOfNulls(size)
            }
        }

    }

}
