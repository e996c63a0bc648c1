/*
 * Wraps the optional stop link of a search result. It is Parcelable through an int flag: 0 for no
 * stop, or 1 followed by the stop's own parcel data.
 */
package com.fensanix.features.search.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Stop
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchResultLinks(
    @Json(name = "naptan:stop") var stop: Stop? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val stop = this.stop
        if (stop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stop.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultLinks> = object : Parcelable.Creator<SearchResultLinks> {
            override fun createFromParcel(parcel: Parcel): SearchResultLinks {
                // Reads the flag first and reads a Stop only when the flag is nonzero, matching
                // the order used by `writeToParcel`.
                return SearchResultLinks(if (parcel.readInt() == 0) null else Stop.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<SearchResultLinks?> {
                return arrayOfNulls(size)
            }
        }
    }

}
