/*
 * Holds the self link and optional area link of a coverage; it is read from JSON through its Moshi
 * adapter and passed between Android components as a Parcelable.
 */
package com.fensanix.features.coverage.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CoverageLinks(

    @Json(name = "self")
    var self: Link = Link(""),

    @Json(name = "area")
    var area: Link? = null,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(self, flags)
        parcel.writeParcelable(area, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoverageLinks> {
        /**
         * Reads fields in the order writeToParcel wrote them, self then area; if self was written
         * as null, the !! throws.
         */
        override fun createFromParcel(parcel: Parcel): CoverageLinks {
            return CoverageLinks(
                parcel.readParcelable(CoverageLinks::class.java.classLoader)!!,
                parcel.readParcelable(CoverageLinks::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<CoverageLinks?> {
            return arrayOfNulls(size)
        }
    }
}
