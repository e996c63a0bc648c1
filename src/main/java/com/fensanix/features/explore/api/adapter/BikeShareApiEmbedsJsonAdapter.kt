/*
 * Reads a JSON object into BikeShareApiEmbeds, made of vehicle lists keyed by name plus a list of
 * stations. fromJson walks the object once. It decodes the station key as a list of stations and
 * every other key as a list of vehicles, and it leaves any entry that fails to parse out of the
 * map. toJson writes only an empty object, so serialising drops all content.
 */
package com.fensanix.features.explore.api.adapter

import com.fensanix.features.explore.api.BikeShareApiEmbeds
import com.fensanix.features.explore.api.BikeShareStation
import com.fensanix.features.explore.api.BikeShareVehicle
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BikeShareApiEmbedsJsonAdapter : JsonAdapter<BikeShareApiEmbeds>() {
    override fun fromJson(jsonReader: JsonReader): BikeShareApiEmbeds {
        val vehicleTypes = mutableMapOf<String, List<BikeShareVehicle>>()
        val stations = arrayListOf<BikeShareStation>()

        // A new Moshi with the app's adapters is built on every call and serves both list types.
        val moshi = JsonConverter.addAdapters(Moshi.Builder()).build()
        val adaptor: JsonAdapter<List<BikeShareVehicle>> = moshi.adapter<List<BikeShareVehicle>>(
            Types.newParameterizedType(MutableList::class.java, BikeShareVehicle::class.java))

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            val options = JsonReader.Options.of("station")
            when (jsonReader.selectName(options)) {
                // A null station list adds nothing; if station appears more than once, each list
                // is appended to the same stations.
                0 -> stations.addAll(moshi
                    .adapter<List<BikeShareStation>>(
                        Types.newParameterizedType(
                            MutableList::class.java,
                            BikeShareStation::class.java
                        )
                    )
                    .fromJson(jsonReader) ?: listOf()
                )
                // Any other key holds the vehicles of one vehicle type
                -1 -> try {
                    // selectName leaves an unmatched name unread, so nextName takes it as the map
                    // key; peekJson parses a copy, so a failure does not leave the main reader in
                    // the middle of a value.
                    vehicleTypes[jsonReader.nextName()] = adaptor.fromJson(jsonReader.peekJson()) ?: listOf()
                } catch (ex: Exception) {
                } finally {
                    // Runs whether or not parsing succeeded and moves the main reader past the
                    // value; an entry that failed to parse is simply absent from vehicleTypes.
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()

        return BikeShareApiEmbeds(vehicleTypes, stations)
    }

    override fun toJson(writer: JsonWriter, value: BikeShareApiEmbeds?) {
        writer.beginObject()
        writer.endObject()
    }
}
