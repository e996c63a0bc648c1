/*
 * Holds a vehicle's related links: it is read from JSON under the keys given in @Json and passed
 * between Android components as a Parcelable.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VehicleLinks(
        @Json(name = "transmodel:line")
        var line: Line? = null,

        @Json(name = "notice")
        var notice: Link? = null,

        @Json(name = "topups")
        var topups: Link? = null,

        @Json(name = "self")
        override var self: Link = Link("")
): Links(self) {
    /**
     * Reads the four values in the order writeToParcel wrote them; a parcel holding a null self
     * throws at the !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(VehicleLinks::class.java.classLoader),
            parcel.readParcelable(VehicleLinks::class.java.classLoader),
            parcel.readParcelable(VehicleLinks::class.java.classLoader),
            parcel.readParcelable<Link>(VehicleLinks::class.java.classLoader)!!) {
    }

    /**
     * The write order must match the read order in the Parcel constructor, or values land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(line, flags)
        parcel.writeParcelable(notice, flags)
        parcel.writeParcelable(topups, flags)
        parcel.writeParcelable(self, flags)
    }

    /**
     * Named CREATOR so Android can find it when rebuilding VehicleLinks from a parcel; newArray
     * returns slots that are all null.
     */
    companion object CREATOR : Parcelable.Creator<VehicleLinks> {
        override fun createFromParcel(parcel: Parcel): VehicleLinks {
            return VehicleLinks(parcel)
        }

        override fun newArray(size: Int): Array<VehicleLinks?> {
            return arrayOfNulls(size)
        }
    }
}
