/*
 * Holds a required value string with optional processed and summary strings. Each is mapped to the
 * JSON key of the same name and carried through a Parcel as three strings in a fixed order.
 */
package com.fensanix.features.common.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StringValue(
    value: String,
    processed: String? = null,
    summary: String? = null
) : Parcelable {
    @Json(name = "value")
    var value = value
    @Json(name = "processed")
    var processed = processed
    @Json(name = "summary")
    var summary = summary

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order value, processed, summary must match createFromParcel; a null processed or
        // summary is written and read back as null.
        out.writeString(value)
        out.writeString(processed)
        out.writeString(summary)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringValue> = object : Parcelable.Creator<StringValue> {
            override fun createFromParcel(`in`: Parcel): StringValue {
                // Only value is forced non-null, so a null here throws while the other two may be
                // null.
                val value = `in`.readString()!!
                val processed = `in`.readString()
                val summary = `in`.readString()
                return StringValue(value, processed, summary)
            }

            override fun newArray(size: Int): Array<StringValue?> {
                return arrayOfNulls<StringValue>(size)
            }
        }
    }
}
