/*
 * Holds an icon's url, alt text and list of style images, read from the JSON keys url, alt and
 * styles, and passed through a Parcel. writeToParcel and CREATOR.createFromParcel must agree on
 * order: url, alt, a count, then each style's own parcel form.
 */
package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InflatedAttractionIcon(
    @field:Json(name = "url") var url: String,
    @field:Json(name = "alt") var alt: String = "",
    @field:Json(name = "styles") var styles: ArrayList<WhatsOnImage> = ArrayList(),
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(url)
        dest.writeString(alt)
        dest.writeInt(styles.size)
        styles.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<InflatedAttractionIcon> {
        override fun createFromParcel(parcel: Parcel): InflatedAttractionIcon {
            val url = parcel.readString()!!
            val alt = parcel.readString()!!
            // The count says how many WhatsOnImage records follow; for example, 2 means two
            // url/alt string pairs are read next, each by WhatsOnImage's own creator.
            val stylesSize = parcel.readInt()
            val styles = ArrayList<WhatsOnImage>(stylesSize)
            for (i in 0 until stylesSize) {
                styles.add(WhatsOnImage.CREATOR.createFromParcel(parcel))
            }
            return InflatedAttractionIcon(url, alt, styles)
        }

        override fun newArray(size: Int): Array<InflatedAttractionIcon?> = arrayOfNulls(size)
    }
}
