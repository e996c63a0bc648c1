/*
 * Holds four optional colour strings that are parsed from JSON and passed through Parcels. The
 * class and its properties are open, so subclasses can override them.
 */
package com.fensanix.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Colours (
    @Json(name="background") open var background: String? = null,
    @Json(name="foreground") open var foreground: String? = null,
    @Json(name="background_secondary") open var secondaryBackground: String? = null,
    @Json(name="foreground_secondary") open var secondaryForeground: String? = null
) : Parcelable {
    /**
     * The field order here must match the argument order in createFromParcel below.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(background)
        parcel.writeString(foreground)
        parcel.writeString(secondaryBackground)
        parcel.writeString(secondaryForeground)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Colours> {
        override fun createFromParcel(parcel: Parcel) = Colours(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<Colours?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True only when both primary colours are non-blank, and the secondary pair is ignored; for
     * example, background "red" with foreground " " gives false.
     */
    fun isNotEmpty() = !background.isNullOrBlank() && !foreground.isNullOrBlank()
}
