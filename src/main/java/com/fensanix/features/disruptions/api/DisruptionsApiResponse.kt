/*
 * Holds the disruption response's embedded section under the "_embedded" JSON key and carries it
 * through an Android Parcel. writeToParcel and CREATOR must stay in step: first an int flag, 0 for
 * null or 1 for present, then the embeds' own data.
 */
package com.fensanix.features.disruptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.SingleHal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DisruptionsApiResponse(embeds: DisruptionsApiResponseEmbeds?) :
    SingleHal<DisruptionsApiResponseEmbeds>(embeds) {

    @Json(name = "_embedded")
    override var embeds: DisruptionsApiResponseEmbeds? = embeds

    /**
     * A value of 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        embeds.let {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisruptionsApiResponse> = object : Parcelable.Creator<DisruptionsApiResponse> {
            // Reads the flag written by writeToParcel; a 0 skips the embeds and passes null.
            override fun createFromParcel(source: Parcel) =
                DisruptionsApiResponse(
                    source.let { if (it.readInt() == 0) null else DisruptionsApiResponseEmbeds.CREATOR.createFromParcel(it) }
                )
            override fun newArray(size: Int) = arrayOfNulls<DisruptionsApiResponse>(size)
        }
    }
}
