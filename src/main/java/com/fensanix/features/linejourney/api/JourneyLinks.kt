/*
 * Holds a journey's two links, the line under the "transmodel:line" key and shapes under "shapes",
 * parsed by a Moshi adapter and passed between Android components as a Parcelable. Both are
 * nullable and default to null.
 */
package com.fensanix.features.linejourney.api

import android.os.Parcel
import android.os.Parcelable

import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class JourneyLinks(
        @Json(name = "transmodel:line") var line: Line? = null,
        @Json(name = "shapes") var shapes: Link? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes line first and then shapes, and createFromParcel reads them back in that same order,
     * so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(line, flags)
        out.writeParcelable(shapes, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<JourneyLinks> {
            override fun createFromParcel(parcel: Parcel) = JourneyLinks(
                    parcel.readParcelable(JourneyLinks::class.java.classLoader),
                    parcel.readParcelable(JourneyLinks::class.java.classLoader))
            override fun newArray(size: Int) = arrayOfNulls<JourneyLinks>(size)
        }
    }
}
