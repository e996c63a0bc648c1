/*
 * Holds a brand's optional logo link beside the inherited self link, and flattens both into an
 * Android Parcel and back in one fixed order.
 */
package com.fensanix.features.lines.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class LineBrandLinks @JvmOverloads constructor(
    @Json(name = "logo") public var logo: Link? = null
) : Links() {

    /**
     * Logo, then the inherited self link. createFromParcel must read exactly these fields in the
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(logo, flags)
        dest.writeParcelable(self, flags)
    }

    public companion object {

        /**
         * JvmField turns CREATOR into a static field on the class, where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField val CREATOR: Parcelable.Creator<LineBrandLinks> =
            object : Parcelable.Creator<LineBrandLinks> {

            override fun createFromParcel(source: Parcel): LineBrandLinks {
                return LineBrandLinks(source.readParcelable(LineBrandLinks::class.java.classLoader)).apply {
                    // The double bang makes a parcel carrying a null self link fail here instead
                    // of producing an object with a null self.
                    self = source.readParcelable(LineBrandLinks::class.java.classLoader)!!
                }
            }

            override fun newArray(size: Int): Array<LineBrandLinks?> = arrayOfNulls(size)
        }
    }
}
