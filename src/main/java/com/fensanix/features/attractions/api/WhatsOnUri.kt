/*
 * Holds a uri string and a title read from the JSON keys uri and title, with title defaulting to
 * empty, and passes both through a Parcel as two strings.
 */
package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WhatsOnUri(
    @field:Json(name = "uri")
    var uri: String,
    @field:Json(name = "title")
    var title: String = "",
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(uri)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<WhatsOnUri> {
        override fun createFromParcel(parcel: Parcel): WhatsOnUri {
            // Arguments are read in writeToParcel order, uri then title, and a null string throws
            // at !!.
            return WhatsOnUri(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WhatsOnUri?> = arrayOfNulls(size)
    }
}
