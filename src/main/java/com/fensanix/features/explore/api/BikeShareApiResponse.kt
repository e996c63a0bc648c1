/*
 * Holds a bike-share API response in HAL form: a required colour set plus optional embedded and
 * links sections, which Moshi maps from the keys "colors", "_embedded" and "_links". writeToParcel
 * and createFromParcel must keep the same field order. Colours go first, then each optional
 * section as an int presence flag followed by that section's own fields. Changing one side without
 * the other breaks every parcel round trip.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Hal
import com.fensanix.api.model.Colours
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BikeShareApiResponse(
    @Json(name = "colors") var colours: Colours = Colours(),
    @Json(name = "_embedded") override var embeds: BikeShareApiEmbeds? = BikeShareApiEmbeds(),
    @Json(name = "_links") override var links: BikeShareApiLinks? = BikeShareApiLinks()
) : Hal<BikeShareApiEmbeds, BikeShareApiLinks>() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(colours, flags)
        // Only a flag is written for a null section, so the reader must check the flag before it
        // hands the parcel to the section's CREATOR.
        parcel.writeInt(if (embeds == null) 0 else 1)
        embeds?.writeToParcel(parcel, flags)
        parcel.writeInt(if (links == null) 0 else 1)
        links?.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<BikeShareApiResponse> {
        override fun createFromParcel(parcel: Parcel): BikeShareApiResponse {
            return BikeShareApiResponse(
                parcel.readParcelable<Colours>(BikeShareApiResponse::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else BikeShareApiEmbeds.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) BikeShareApiLinks.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<BikeShareApiResponse?> {
            return arrayOfNulls(size)
        }
    }
}
