/*
 * Bundles an optional operator and brand for a line, read from JSON by their keys and written to
 * an Android Parcel. In the parcel each member is preceded by an int flag: 0 for null, 1 for
 * present.
 */
package com.fensanix.features.lines.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
public class LineEmbeds @JvmOverloads constructor(
    @Json(name = "transmodel:operator") public var operator: LineOperator? = null,
    @Json(name = "brand") public var brand: LineBrand? = null
) : Embeds() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (operator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            operator!!.writeToParcel(dest, flags)
        }
        if (brand == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            brand!!.writeToParcel(dest, flags)
        }
    }

    public companion object {

        @JvmField val CREATOR: Parcelable.Creator<LineEmbeds> = object : Parcelable.Creator<LineEmbeds> {

            override fun createFromParcel(source: Parcel): LineEmbeds {
                // Arguments are evaluated left to right, so the operator's flag and body are read
                // before the brand's, matching the write order; the brand is read through the
                // parcelize creator for LineBrand.
                return LineEmbeds(
                        if (source.readInt() == 0) null else LineOperator.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) null else parcelableCreator<LineBrand>().createFromParcel(source))
            }

            override fun newArray(size: Int): Array<LineEmbeds?> = arrayOfNulls(size)
        }
    }
}
