/*
 * Converts the top-level HAL response. "_embedded" is read into the constructor argument, and
 * "_links" into the links property, which is set after construction. There is no defaults mask: a
 * missing "_embedded" leaves embeds null, so the plain constructor is used every time.
 */
package com.fensanix.features.disruptions.api

import com.fensanix.api.Links
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DisruptionsApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DisruptionsApiResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("_embedded", "_links")

    private val nullableDisruptionsApiResponseEmbedsAdapter: JsonAdapter<DisruptionsApiResponseEmbeds?> =
        moshi.adapter(DisruptionsApiResponseEmbeds::class.java, emptySet(), "embeds")

    private val nullableLinksAdapter: JsonAdapter<Links?> =
        moshi.adapter(Links::class.java, emptySet(), "links")

    override fun fromJson(reader: JsonReader): DisruptionsApiResponse {
        var embeds: DisruptionsApiResponseEmbeds? = null
        var links: Links? = null
        // Separates an absent "_links" key from an explicit null: {"_links": null} still sets
        // links to null, while a missing key keeps whatever value the new object starts with.
        var hasLinks = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> embeds = nullableDisruptionsApiResponseEmbedsAdapter.fromJson(reader)
                1 -> {
                    links = nullableLinksAdapter.fromJson(reader)
                    hasLinks = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // links is only overwritten when it was present in the JSON.
        return DisruptionsApiResponse(embeds).also { response ->
            if (hasLinks) response.links = links
        }
    }

    override fun toJson(writer: JsonWriter, value_: DisruptionsApiResponse?) {
        // Both keys are written on every call, each through its nullable adapter, and the !!
        // requires value_ to be non-null.
        writer.beginObject()
        writer.name("_embedded")
        nullableDisruptionsApiResponseEmbedsAdapter.toJson(writer, value_!!.embeds)
        writer.name("_links")
        nullableLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DisruptionsApiResponse").append(')')
    }
}
