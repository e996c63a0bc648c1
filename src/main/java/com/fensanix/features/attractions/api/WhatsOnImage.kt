/*
 * Holds an image url and its description text, read from the JSON keys url and alt, and written to
 * a Parcel as two strings in that order.
 */
package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WhatsOnImage(
    @field:Json(name = "url")
    var url: String,
    @field:Json(name = "alt")
    var contentDescription: String = "",
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(url)
        dest.writeString(contentDescription)
    }

    companion object CREATOR : Parcelable.Creator<WhatsOnImage> {
        override fun createFromParcel(parcel: Parcel): WhatsOnImage {
            // Reads in the same order writeToParcel wrote, url then description; a null string
            // throws at !!.
            return WhatsOnImage(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WhatsOnImage?> = arrayOfNulls(size)
    }
}
