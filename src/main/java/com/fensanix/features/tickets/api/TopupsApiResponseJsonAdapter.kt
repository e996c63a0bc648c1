/*
 * Reads and writes TopupsApiResponse as a JSON object with Moshi, mapping the keys href, title,
 * description, _embedded and _links. fromJson matches each key by its index in options, hands
 * values to the nullable sub-adapters, and tracks in a bit mask which of the three defaulted
 * string parameters were seen. When all three appear it calls the constructor directly; otherwise
 * it looks up the default-argument constructor once by reflection, caches it in constructorRef and
 * passes the mask so missing parameters take their defaults. toJson always emits all five keys.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TopupsApiResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TopupsApiResponse>() {
    /**
     * The index order here is what the when branches in fromJson rely on: 0 is href and 4 is
     * _links.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("href", "title", "description", "_embedded", "_links")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "href")
    private val nullableTopupsApiEmbedsAdapter: JsonAdapter<TopupsApiEmbeds?> =
        moshi.adapter(TopupsApiEmbeds::class.java, emptySet(), "embeds")
    private val nullableTopupsApiLinksAdapter: JsonAdapter<TopupsApiLinks?> =
        moshi.adapter(TopupsApiLinks::class.java, emptySet(), "links")

    /**
     * Volatile so a constructor found on one thread is visible to others; two threads racing here
     * only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TopupsApiResponse>? =
        null

    override fun toString(): String {
        return "GeneratedJsonAdapter(TopupsApiResponse)".replace("TopupsApiResponse", "TopupsApiResponse")
    }

    override fun fromJson(reader: JsonReader): TopupsApiResponse {
        var href: String? = null
        var title: String? = null
        var description: String? = null
        var embeds: TopupsApiEmbeds? = null
        var links: TopupsApiLinks? = null
        // Starts with all bits set; bits 0, 1 and 2 stand for href, title and description and are
        // cleared when that key is read, even if its value is null. embeds and links have no
        // default and so no bit.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // response do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    href = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0b001).inv()
                }
                1 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0b010).inv()
                }
                2 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (0b100).inv()
                }
                3 -> {
                    embeds = this.nullableTopupsApiEmbedsAdapter.fromJson(reader)
                }
                4 -> {
                    links = this.nullableTopupsApiLinksAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: if only href is present, mask ends as ~0b001 with bits 1 and 2 still set, so
        // this test fails and the reflective path gives title and description their defaults.
        if (mask == 0b111.inv()) {
            return TopupsApiResponse(
                href = href,
                title = title,
                description = description,
                embeds = embeds,
                links = links
            )
        } else {
            val localConstructor = this.constructorRef ?: TopupsApiResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                TopupsApiEmbeds::class.java,
                TopupsApiLinks::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also{
                this.constructorRef = it
            }

            // The trailing null fills the marker parameter of the default-argument constructor.
            return localConstructor.newInstance(
                href,
                title,
                description,
                embeds,
                links,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TopupsApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("href")
            this.nullableStringAdapter.toJson(writer, value_.href)
            writer.name("title")
            this.nullableStringAdapter.toJson(writer, value_.title)
            writer.name("description")
            this.nullableStringAdapter.toJson(writer, value_.description)
            writer.name("_embedded")
            this.nullableTopupsApiEmbedsAdapter.toJson(writer, value_.embeds)
            writer.name("_links")
            this.nullableTopupsApiLinksAdapter.toJson(writer, value_.links)
            writer.endObject()
        }
    }
}
