/*
 * Holds one release note and passes it between Android components as a Parcelable, while JSON
 * mapping follows the @Json names. order falls back to 1 when not supplied.
 */
package com.fensanix.features.whatsnew.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReleaseNote(
        @Json(name = "title")
        var title: String? = null,
        @Json(name = "description")
        var description: String? = null,
        @Json(name = "platforms")
        var platforms: ArrayList<String>? = null,
        @Json(name = "tags")
        var tags: ArrayList<String>? = null,
        @Json(name = "order")
        var order: Int = 1
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in exactly the sequence createFromParcel reads them back; reordering
     * either side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeStringList(platforms)
        out.writeStringList(tags)
        out.writeInt(order)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReleaseNote> {

            override fun createFromParcel(parcel: Parcel) = ReleaseNote(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<ReleaseNote>(size)
        }
        /**
         * Delegates to CREATOR, so callers can build a note from a parcel without reaching into
         * the field.
         */
        fun createFromParcel(parcel: Parcel): ReleaseNote = CREATOR.createFromParcel(parcel)
    }
}
