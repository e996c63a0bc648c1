/*
 * Describes one verification, a title with an expiry date, and makes it Parcelable by writing the
 * title as a string and the date as a Serializable.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
class Verification(
    @Json(name = "title") var title: String = "",
    @Json(name = "expires") var expires: LocalDate = LocalDate.now()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeSerializable(expires)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Verification> = object : Parcelable.Creator<Verification> {
            override fun createFromParcel(parcel: Parcel): Verification = Verification(
                parcel.readString()!!,
                parcel.readSerializable() as LocalDate
            )

            override fun newArray(size: Int): Array<Verification?> = arrayOfNulls(size)
        }
    }
}
