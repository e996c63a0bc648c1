/*
 * Holds the coverage list in the API embeds envelope. It parcels the list as a count followed by
 * each Coverage in order, and the creator reads it back the same way.
 */
package com.fensanix.features.coverage.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CoverageApiEmbeds(
        @field:Json(name = "coverage") var coverage: ArrayList<Coverage> = arrayListOf()
) : Embeds() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so the reader knows how many entries follow. For two items this
        // writes 2, then two Coverage blocks.
        out.writeInt(coverage.size)
        for (item in coverage) {
            item.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CoverageApiEmbeds> {
        override fun createFromParcel(parcel: Parcel): CoverageApiEmbeds {
            val size = parcel.readInt()
            // Pre-sized from the count, and filled in parcel order.
            val list = ArrayList<Coverage>(size)
            repeat(size) {
                list.add(Coverage.CREATOR.createFromParcel(parcel))
            }
            return CoverageApiEmbeds(list)
        }

        override fun newArray(size: Int): Array<CoverageApiEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
