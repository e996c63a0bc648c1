/*
 * Wraps a Joda LocalDate read from the JSON key value and passes it through a Parcel using Java
 * serialization.
 */
package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
class WhatsOnLocalDate(@field:Json(name = "value") var localDate: LocalDate) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeSerializable(localDate)
    }

    companion object CREATOR : Parcelable.Creator<WhatsOnLocalDate> {
        override fun createFromParcel(parcel: Parcel): WhatsOnLocalDate {
            // The cast expects the serialized LocalDate that writeToParcel stored, so other parcel
            // content fails the cast.
            return WhatsOnLocalDate(parcel.readSerializable() as LocalDate)
        }

        override fun newArray(size: Int): Array<WhatsOnLocalDate?> = arrayOfNulls(size)
    }
}
