/*
 * Holds one bus stop record that Moshi reads from JSON and that Android passes between components
 * as a Parcelable. writeToParcel and createFromParcel must handle the same twelve fields in the
 * same order, because a parcel is read back strictly in sequence. confidence_is_correct is the
 * only field needing extra handling, because a nullable Int has no direct parcel call.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * atco, latitude and longitude are non-null. Every field except locality_name_clean has a default,
 * so the generated adapter can fill in any of them that are absent from the JSON.
 */
@JsonClass(generateAdapter = true)
class BusStop(
    @Json(name = "atco")
    var atco: String = "",
    @Json(name = "latitude")
    var latitude: String = "",
    @Json(name = "longitude")
    var longitude: String = "",
    @Json(name = "naptan_bearing")
    var naptan_bearing: String? = "",
    @Json(name = "naptan_street")
    var naptan_street: String? = "",
    @Json(name = "osm_street")
    var osm_street: String? = "",
    @Json(name = "confidence_is_correct")
    var confidence_is_correct: Int? = 0,
    @Json(name = "road_bearing")
    var road_bearing: String? = "",
    @Json(name = "common_name")
    var common_name: String? = "",
    @Json(name = "locality")
    var locality: String? = "",
    @Json(name = "locality_name")
    var locality_name: String? = "",
    @Json(name = "locality_name_clean")
    var locality_name_clean: String?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(atco)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(naptan_bearing)
        parcel.writeString(naptan_street)
        parcel.writeString(osm_street)
        // Presence flag, followed by the value when present
        val confidence = confidence_is_correct
        // A real confidence of 0 is written as 1 then 0, so it reads back as 0 rather than null.
        if (confidence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(confidence)
        }
        parcel.writeString(road_bearing)
        parcel.writeString(common_name)
        parcel.writeString(locality)
        parcel.writeString(locality_name)
        parcel.writeString(locality_name_clean)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BusStop> {
            // The reads follow writeToParcel's order exactly. The first three use !!, so a parcel
            // holding null for atco, latitude or longitude throws NullPointerException here.
            override fun createFromParcel(parcel: Parcel) = BusStop(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            // The framework calls this to build a typed array of the given size, with every slot
            // null.
            override fun newArray(size: Int) = arrayOfNulls<BusStop>(size)
        }
    }
}
