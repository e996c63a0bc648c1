/*
 * Holds one key string with the start and end of its time window, mapped to JSON by Moshi. It is
 * flattened into a Parcel in the order start, end, key, and createFromParcel reads it back in the
 * same order.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class TicketerBarcodeKey(
    @Json(name = "start")
    var start: DateTime,

    @Json(name = "end")
    var end: DateTime,

    @Json(name = "key")
    var key: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(start)
        parcel.writeSerializable(end)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketerBarcodeKey> {
        override fun createFromParcel(parcel: Parcel): TicketerBarcodeKey {
            // The DateTime values travel as Serializable, so these casts hold only for parcels
            // laid out by writeToParcel.
            return TicketerBarcodeKey(
                parcel.readSerializable() as DateTime,
                parcel.readSerializable() as DateTime,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TicketerBarcodeKey?> {
            return arrayOfNulls(size)
        }
    }
}
