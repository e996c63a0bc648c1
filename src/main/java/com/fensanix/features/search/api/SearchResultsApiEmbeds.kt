/*
 * Carries the "place" search results of an API response, built from JSON by Moshi and sent through
 * Android parcels as a result count followed by each result's own parcel data.
 */
package com.fensanix.features.search.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
class SearchResultsApiEmbeds(
        @field:Json(name = "place") var place: ArrayList<SearchResult> = ArrayList()
) : Embeds() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many records to read; an empty list
        // writes just a zero.
        dest.writeInt(place.size)
        for (item in place) {
            item.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultsApiEmbeds> = object : Parcelable.Creator<SearchResultsApiEmbeds> {
            override fun createFromParcel(`in`: Parcel): SearchResultsApiEmbeds {
                // Reads in the order writeToParcel wrote: a count of 2 yields two SearchResult
                // records, and a count of 0 yields an empty list.
                val entries: Int = `in`.readInt()
                val _place = ArrayList<SearchResult>(entries)
                var i = 0
                while (i < entries) {
                    _place.add(SearchResult.CREATOR.createFromParcel(`in`))
                    ++i
                }
                return SearchResultsApiEmbeds(_place)
            }

            override fun newArray(size: Int): Array<SearchResultsApiEmbeds?> {
                return arrayOfNulls(size)
            }
        }
    }
}
