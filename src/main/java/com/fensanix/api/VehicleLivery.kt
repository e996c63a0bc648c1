/*
 * Holds a vehicle livery's name and its primary and secondary colour strings, all nullable, which
 * Moshi fills from "name", "primary_color" and "secondary_color", and which can also travel in an
 * Android Parcel.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VehicleLivery(
    @Json(name = "name") var name: String? = null,
    @Json(name = "primary_color") var primary: String? = null,
    @Json(name = "secondary_color") var secondary: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the three strings in the order createFromParcel reads them back; reordering either
     * side would swap the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(primary)
        out.writeString(secondary)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleLivery> {

            override fun createFromParcel(parcel: Parcel) = VehicleLivery(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<VehicleLivery?>(size)
        }
    }
}
