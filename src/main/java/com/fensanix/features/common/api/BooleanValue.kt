/*
 * Wraps one Boolean that Moshi maps to the JSON key value, and that is sent through a Parcel as an
 * int.
 */
package com.fensanix.features.common.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BooleanValue(
    value: Boolean) : Parcelable {
    @Json(name = "value")
    var value = value

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored as 1 or 0; createFromParcel treats any nonzero int as true.
        out.writeInt(if (value) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BooleanValue> = object : Parcelable.Creator<BooleanValue> {
            override fun createFromParcel(`in`: Parcel) = BooleanValue(`in`.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<BooleanValue>(size)
        }
    }
}
