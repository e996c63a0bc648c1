/*
 * Models one bike-share station: its id, name, GeoJSON point location, capacity and its links,
 * which carry per-vehicle-type availability. available adds up the available counts across those
 * vehicle types. The station is parcelled as id, name, the location as a Serializable, capacity,
 * and then the links' fields written inline with no presence flag. createFromParcel reads them
 * back in the same order through BikeShareStationLinks.CREATOR.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point

/**
 * id, name, location and capacity have no defaults, so Moshi treats them as required in the JSON,
 * while "_links" falls back to empty links.
 */
@JsonClass(generateAdapter = true)
class BikeShareStation(
    @Json(name = "id") var id: String,
    @Json(name = "name") var name: String,
    @Json(name = "location") var location: Point,
    @Json(name = "capacity") var capacity: Int,
    @Json(name = "_links") var links: BikeShareStationLinks = BikeShareStationLinks()
) : Parcelable {

    /**
     * This is recomputed on every read. For example, vehicle types with 3 and 4 available give 7,
     * and an empty vehicletype list gives 0.
     */
    val available: Int
        get() = links.vehicletype
            .map { vi -> vi.available }
            .sum()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // writeSerializable accepts only a Serializable, so Point must implement it, and the
        // reader casts the result back to Point.
        parcel.writeSerializable(location)
        parcel.writeInt(capacity)
        // Links are never null here, so their fields follow directly with no flag before them.
        links.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BikeShareStation> {
        override fun createFromParcel(parcel: Parcel): BikeShareStation {
            return BikeShareStation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Point,
                parcel.readInt(),
                BikeShareStationLinks.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BikeShareStation?> {
            return arrayOfNulls(size)
        }
    }
}
