/*
 * Converts Journey to and from JSON with Moshi, passing the _links object to the JourneyLinks
 * adapter and _embedded to the JourneyEmbeds adapter. Both adapters are fetched from the Moshi
 * instance once, in init. Reading marks each key seen in a bit mask and picks the plain
 * constructor only when both keys appeared. Otherwise the default-argument constructor fills the
 * gaps by reflection.
 */
package com.fensanix.features.linejourney.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNUSED_EXPRESSION", "UNUSED_VALUE")
internal class JourneyJsonAdapter(    moshi: Moshi) : JsonAdapter<Journey>() {

    override fun toString(): String {
        // 29 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 7 for "Journey"
        // and 1 for ")".
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Journey")
            .append(')')
        return sb.toString()
    }

    private val options: JsonReader.Options
        = JsonReader.Options.of("_links", "_embedded")

    private val journeyLinksAdapter: JsonAdapter<JourneyLinks>

    private val journeyEmbedsAdapter: JsonAdapter<JourneyEmbeds>
    init {
        journeyLinksAdapter = moshi.adapter<JourneyLinks>(JourneyLinks::class.java,
            emptySet(), "links")
        journeyEmbedsAdapter = moshi.adapter<JourneyEmbeds>(JourneyEmbeds::class.java,
            emptySet(), "embeds")
    }
    override fun fromJson(reader: JsonReader): Journey {
        reader.beginObject()
        var links: JourneyLinks? = null
        var embeds: JourneyEmbeds? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for _links or _embedded throws, since both properties are
                // non-null; a missing key is instead handled by the mask check below.
                0 -> {
                    // links
                    links = journeyLinksAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("links", "_links", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // embeds
                    embeds = journeyEmbedsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("embeds", "_embedded", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a body with only _links clears bit 0, leaving 0xfffffffd. That fails the check,
        // and the reflective call gets bit 1 set, so embeds is built as an empty JourneyEmbeds().
        if (mask0 == 0xfffffffc.toInt()) {
            return Journey(links = links as JourneyLinks,
                    embeds = embeds as JourneyEmbeds)
        } else {
            val localConstructor: Constructor<Journey> = this.constructorRef ?:
                    Journey::class.java.getDeclaredConstructor(JourneyLinks::class.java,
                    JourneyEmbeds::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(links,
                    embeds, mask0, null) as Journey
        }
    }

    /**
     * A null Journey is rejected rather than written, so callers that need to write nulls must
     * wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Journey?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_links")
        journeyLinksAdapter.toJson(writer, value_.links)
        writer.name("_embedded")
        journeyEmbedsAdapter.toJson(writer, value_.embeds)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<Journey>? = null
}
