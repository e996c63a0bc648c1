/*
 * Holds one accessibility label with its icon address, read from JSON through the field
 * annotations and parcelled as two strings.
 */
package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One accessibility facility of an attraction: its name and the address of its SVG icon.
 */
@JsonClass(generateAdapter = true)
class AccessibilityField(
    @field:Json(name = "label")
    var label: String,
    @field:Json(name = "icon")
    var icon: String = "",
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(label)
        dest.writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<AccessibilityField> {
        override fun createFromParcel(parcel: Parcel): AccessibilityField {
            // Reads label and then icon, the order writeToParcel writes them; !! throws if either
            // string was written as null.
            return AccessibilityField(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AccessibilityField?> = arrayOfNulls(size)
    }
}
