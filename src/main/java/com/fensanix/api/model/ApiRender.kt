/*
 * Wraps the list of ApiGroup entries from the group_by key, which defaults to an empty list, and
 * flattens it into a Parcel.
 */
package com.fensanix.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiRender(
        @Json(name = "group_by") val groupBy: List<ApiGroup> = ArrayList()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so that the Parcel constructor knows how many ApiGroup records to
        // read back; each group is then written inline by its own writeToParcel.
        parcel.writeInt(groupBy.size)
        groupBy.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiRender> {
            override fun createFromParcel(parcel: Parcel): ApiRender {
                return ApiRender(parcel)
            }

            override fun newArray(size: Int): Array<ApiRender?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) : this(
            (0 until parcel.readInt()).map { ApiGroup.CREATOR.createFromParcel(parcel) })
}
