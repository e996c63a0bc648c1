/*
 * Holds a top-up category's optional logo link. Moshi reads it from JSON through its adapter, and
 * Android passes it between components as a Parcelable.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A top-up category's links: its logo image, when it has one.
 */
@JsonClass(generateAdapter = true)
class TopupCategoryLinks(
    @Json(name = "logo") var logo: Link? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable also records the logo's class, so createFromParcel can rebuild it. A
        // null logo is written as null and read back as null.
        parcel.writeParcelable(logo, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopupCategoryLinks> = object : Parcelable.Creator<TopupCategoryLinks> {
            // The logo is read with this class's class loader, which has to be able to load Link.
            override fun createFromParcel(parcel: Parcel): TopupCategoryLinks =
                TopupCategoryLinks(parcel.readParcelable(TopupCategoryLinks::class.java.classLoader))

            override fun newArray(size: Int): Array<TopupCategoryLinks?> = arrayOfNulls(size)
        }
    }
}
