/*
 * Holds one title, property and value triple that is read from JSON and passed between Android
 * components as a Parcelable.
 */
package com.fensanix.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiGroup(
        @Json(name = "title") val title: String?,
        @Json(name = "property") val property: String?,
        @Json(name = "value") val value: String?
) : Parcelable {
    /**
     * Writes the three strings in field order. The private Parcel constructor reads them back in
     * the same order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(property)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiGroup> {
            override fun createFromParcel(parcel: Parcel): ApiGroup {
                return ApiGroup(parcel)
            }

            override fun newArray(size: Int): Array<ApiGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())
}
