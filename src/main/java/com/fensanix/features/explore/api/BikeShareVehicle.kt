/*
 * Represents a bike share vehicle with an id, a GeoJSON point and its links, and lets it be passed
 * in a Parcel. createFromParcel reads the fields in the same order that writeToParcel writes them.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.Point

@JsonClass(generateAdapter = true)
class BikeShareVehicle(
        @Json(name = "id") var id: String,
        @Json(name = "location") var location: Point,
        @Json(name = "_links") var links: BikeShareVehicleLinks = BikeShareVehicleLinks()
): Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The Point is stored with Java serialization and cast back on read, so its class has to
        // remain Serializable.
        parcel.writeSerializable(location)

        // The links are written inline rather than as a nested Parcelable, so
        // BikeShareVehicleLinks.createFromParcel has to read them at exactly this position.
        links.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BikeShareVehicle> {
        override fun createFromParcel(parcel: Parcel): BikeShareVehicle {
            return BikeShareVehicle(parcel.readString(),
                    parcel.readSerializable() as Point, BikeShareVehicleLinks.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<BikeShareVehicle?> {
            return arrayOfNulls(size)
        }
    }
}
