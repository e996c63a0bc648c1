/*
 * Reads a preferences response in which each top-level key is a preference name with a boolean
 * value. The _embedded object is parsed by PreferenceApiEmbedsJsonAdapter, and _links is skipped.
 * The result pairs the collected map with the embeds, and toJson writes only an empty object.
 */
package com.fensanix.features.preferences.api.adapter

import com.fensanix.features.preferences.api.PreferenceApiEmbeds
import com.fensanix.features.preferences.api.PreferenceApiEmbedsJsonAdapter
import com.fensanix.features.preferences.api.PreferenceApiResponse
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PreferenceResponseJsonAdapter() : JsonAdapter<PreferenceApiResponse>() {

    override fun fromJson(reader: JsonReader): PreferenceApiResponse {
        val preferenceMap = HashMap<String, Boolean>()
        var embeds: PreferenceApiEmbeds? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A name outside these two options gives -1 without being consumed, so the else branch
            // can read it with nextName.
            when (reader.selectName(
                JsonReader.Options.of(
                    "_embedded",
                    "_links"
                )
            )) {
                0 -> {
                    // The embeds adapter reads the _embedded value from the same reader. embeds
                    // stays null when the key is absent.
                    val moshi = JsonConverter.addAdapters(Moshi.Builder()).build()
                    // A new Moshi with JsonConverter's adapters is built each time _embedded
                    // appears.
                    embeds = PreferenceApiEmbedsJsonAdapter(moshi).fromJson(reader)
                }
                1 -> {
                    reader.skipValue()
                }
                else -> {
                    try {
                        val name = reader.nextName()
                        // A repeated key replaces the earlier value in the map. A non-boolean
                        // value makes nextBoolean throw before anything is stored, and the catch
                        // then skips that value.
                        preferenceMap[name] = reader.nextBoolean()
                    } catch (e: Exception) {
                        // Entries that are not boolean preferences are skipped.
                        reader.skipValue()
                    }
                }
            }
        }

        reader.endObject()

        return PreferenceApiResponse(preferenceMap, embeds)
    }

    override fun toJson(writer: JsonWriter, value_: PreferenceApiResponse?) {
        writer.beginObject()
        writer.endObject()
    }
}
