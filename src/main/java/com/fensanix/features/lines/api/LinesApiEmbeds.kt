/*
 * Holds the list of lines embedded in an API response under the "transmodel:line" key and carries
 * it as a Parcelable. The parcel form is the list size followed by each line written with
 * writeParcelable. The CREATOR reads the same size and then that many lines, so the two sides must
 * keep this order.
 */
package com.fensanix.features.lines.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LinesApiEmbeds(
    @Json(name = "transmodel:line") var lines: ArrayList<Line> = ArrayList()
) : Embeds() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(lines.size)
        lines.forEach { out.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinesApiEmbeds> =
            object : Parcelable.Creator<LinesApiEmbeds> {
                // readParcelable returns a nullable Line, so the list is built as ArrayList<Line?>
                // and then cast to the non-null list type the constructor expects.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel) = LinesApiEmbeds(ArrayList<Line?>().apply {
                    val size = parcel.readInt()
                    (0 until size).forEach { _ ->
                        add(parcel.readParcelable<Line>(LinesApiEmbeds::class.java.classLoader))
                    }
                } as ArrayList<Line>)

                override fun newArray(size: Int) = arrayOfNulls<LinesApiEmbeds>(size)
            }
    }
}
