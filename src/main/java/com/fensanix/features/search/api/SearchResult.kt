/*
 * Holds one search hit: an id, a type, names, an optional distance and GeoJSON point, and a links
 * object. Moshi reads it from JSON, and Android components pass it around as a Parcelable.
 * `writeToParcel` and `createFromParcel` must handle fields in the same order: four strings, the
 * nullable distance, the location as a Serializable, then the links object written inline.
 */
package com.fensanix.features.search.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Stop
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point
import java.io.Serializable

@JsonClass(generateAdapter = true)
class SearchResult(
    @Json(name = "id") var id: String = "",
    @Json(name = "type") var type: String = "",
    @Json(name = "commonName") var commonName: String = "",
    @Json(name = "localityName") var localityName: String = "",
    @Json(name = "distance") var distance: String? = null,
    @Json(name = "location") var location: Point? = null,
    @Json(name = "_links") var links: SearchResultLinks = SearchResultLinks()
) : Parcelable {

    /**
     * Reads through to the links object, so it is null whenever the links carry no stop.
     */
    val stop: Stop?
        get() = links.stop

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(commonName)
        parcel.writeString(localityName)
        parcel.writeString(distance)
        parcel.writeSerializable(location as Serializable?)
        links.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResult> = object : Parcelable.Creator<SearchResult> {
            override fun createFromParcel(parcel: Parcel): SearchResult {
                return SearchResult(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readSerializable() as Point?,
                    SearchResultLinks.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SearchResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
