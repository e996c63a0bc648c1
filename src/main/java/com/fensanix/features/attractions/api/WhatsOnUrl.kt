package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A reference to another piece of content by its address, e.g. the attraction an event is at.
 */
@JsonClass(generateAdapter = true)
class WhatsOnUrl(
    @field:Json(name = "url")
    var url: String = "",
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<WhatsOnUrl> {
        override fun createFromParcel(parcel: Parcel): WhatsOnUrl = WhatsOnUrl(parcel.readString()!!)

        override fun newArray(size: Int): Array<WhatsOnUrl?> = arrayOfNulls(size)
    }
}
