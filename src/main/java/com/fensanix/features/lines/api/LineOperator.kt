package com.fensanix.features.lines.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The operator embedded in a line ("transmodel:operator"): its code, which lines refer to, and the
 * name shown when operator names are on.
 */
@JsonClass(generateAdapter = true)
class LineOperator @JvmOverloads constructor(
    @Json(name = "code") var code: String = "",
    @Json(name = "name") var name: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Written inline (LineEmbeds reads it back through CREATOR): code, then name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineOperator> = object : Parcelable.Creator<LineOperator> {
            override fun createFromParcel(source: Parcel) =
                LineOperator(source.readString().orEmpty(), source.readString())

            override fun newArray(size: Int): Array<LineOperator?> = arrayOfNulls(size)
        }
    }
}
