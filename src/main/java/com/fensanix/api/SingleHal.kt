/*
 * A HAL resource wrapper holding an optional embedded payload of type E and a links object, mapped
 * from the JSON keys "_embedded" and "_links" by a generated Moshi adapter. Parcelling writes
 * embeds and then links, and CREATOR reads them back in that same order.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class SingleHal<E : Embeds>(
        @Json(name = "_embedded") override var embeds: E? = null,
        @Json(name = "_links") override var links: Links? = Links()
) : Hal<E, Links>(embeds, links) {

    /**
     * The write order must match createFromParcel, which reads the embeds first and the links
     * second.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(embeds, flags)
        parcel.writeParcelable(links, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleHal<Embeds>> = object : Parcelable.Creator<SingleHal<Embeds>> {
            override fun createFromParcel(parcel: Parcel) = SingleHal(
                    parcel.readParcelable(SingleHal::class.java.classLoader),
                    parcel.readParcelable(SingleHal::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<SingleHal<Embeds>>(size)
        }
    }
}
