/*
 * Holds the optional "future" and "past" date links of a lines response and parcels them. Each
 * link is written as a presence flag, either 0 for null or 1 followed by the link's own fields.
 * Future is written first and past second. createFromParcel reads the flags in that same order, so
 * writer and reader must stay in step.
 */
package com.fensanix.features.lines.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LinesApiLinks(
    @Json(name = "future") var future: LinesDateLink? = null,
    @Json(name = "past") var past: LinesDateLink? = null
) : Links() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (future == null) out.writeInt(0) else {
            out.writeInt(1)
            // The link's fields are written inline rather than through writeParcelable, so the
            // reader must call LinesDateLink.CREATOR directly.
            future?.writeToParcel(out, flags)
        }
        if (past == null) out.writeInt(0) else {
            out.writeInt(1)
            past?.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinesApiLinks> =
            object : Parcelable.Creator<LinesApiLinks> {
                override fun createFromParcel(parcel: Parcel): LinesApiLinks {
                    // Kotlin evaluates arguments left to right, so the first flag and link read go
                    // to future and the second to past.
                    return LinesApiLinks(
                        if (parcel.readInt() == 0) null else LinesDateLink.CREATOR.createFromParcel(
                            parcel
                        ),
                        if (parcel.readInt() == 0) null else LinesDateLink.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<LinesApiLinks>(size)
            }
    }
}
