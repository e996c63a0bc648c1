/*
 * Parcels the embedded bike-share vehicles, grouped by string key, and the stations by hand.
 * Elements are written with their own writeToParcel rather than writeParcelable, so no class name
 * precedes them and createFromParcel must read in exactly the same order through each type's
 * CREATOR.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds

class BikeShareApiEmbeds(
    var vehicles: Map<String, List<BikeShareVehicle>> = HashMap(),
    var stations: ArrayList<BikeShareStation> = ArrayList()
) : Embeds() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Layout is the entry count, then each entry's key, list size and vehicles, then the
        // station count and stations; {x: [v1, v2]} with one station s1 writes 1, x, 2, v1, v2, 1,
        // s1.
        out.writeInt(vehicles.size)
        vehicles.forEach {
            out.writeString(it.key)
            out.writeInt(it.value.size)
            it.value.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeInt(stations.size)
        stations.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BikeShareApiEmbeds> {
            // readString returns a nullable key, so the built map is cast to a map with non-null
            // keys.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): BikeShareApiEmbeds {
                val _vehicles = MutableList(source.readInt()) {
                    source.readString() to MutableList(source.readInt()) {
                        BikeShareVehicle.CREATOR.createFromParcel(source)
                    }
                }.toMap().toMutableMap()
                val _stations = ArrayList<BikeShareStation>()
                repeat(source.readInt()) {
                    _stations.add(BikeShareStation.CREATOR.createFromParcel(source))
                }
                return BikeShareApiEmbeds(_vehicles as Map<String, List<BikeShareVehicle>>, _stations)
            }

            override fun newArray(size: Int): Array<BikeShareApiEmbeds?> = arrayOfNulls(size)
        }
    }
}
