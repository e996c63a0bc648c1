/*
 * Reads and writes LineBrand as a JSON object with the keys name, display and _links, handing each
 * value to an adapter taken from the Moshi instance at construction. fromJson collects values into
 * locals while keys arrive in any order, and records in a bit mask whether links was seen. It then
 * calls either the plain constructor or a defaults-aware one found by reflection. toJson writes
 * all three keys in a fixed order.
 */
package com.fensanix.features.lines.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [Moshi] Generated adapter for the [LineBrand] class
 */
@Suppress("unused")
class LineBrandJsonAdapter(moshi: Moshi) : JsonAdapter<LineBrand>() {

    /**
     * The key order fixes the indices selectName returns: 0 for name, 1 for display and 2 for
     * _links, with -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "name",
            "display",
            "_links")

    @Volatile
    private var constructorRef: Constructor<LineBrand>? = null

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "display")

    private val lineBrandLinksAdapter: JsonAdapter<LineBrandLinks> =
            moshi.adapter(LineBrandLinks::class.java, emptySet(), "links")

    override fun toString(): String {
        // Capacity 31 is the exact result length: 21 characters of prefix, 9 for LineBrand and 1
        // for the closing bracket.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("LineBrand").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LineBrand {
        var name: String? = null
        var display: String? = null
        var links: LineBrandLinks? = null
        // All bits set means no defaulted parameter was seen yet; only bit 2, for links, is ever
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val _value = stringAdapter.fromJson(reader)
                    if (_value == null) {
                        // A JSON null for name fails at once, while a missing name key is reported
                        // only after the object ends.
                        throw Util.unexpectedNull("name", "name", reader)
                    } else {
                        name = _value
                    }
                }
                1 -> {
                    display = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    val _value = lineBrandLinksAdapter.fromJson(reader)
                    if (_value == null) {
                        throw Util.unexpectedNull("links", "_links", reader)
                    } else {
                        links = _value
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when _links appeared, for example -1 and 0xfffffffb gives 0xfffffffb; the
        // cast below cannot fail then, because a null links already threw.
        if (mask0 == 0xfffffffb.toInt()) {
            return LineBrand(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                display = display,
                links = links as LineBrandLinks
            )
        } else {
            // Without _links, mask0 stays -1, so bit 2 tells this constructor to supply its own
            // links value; the trailing null fills the marker parameter.
            val localConstructor: Constructor<LineBrand> = this.constructorRef ?:
                    LineBrand::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            LineBrandLinks::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .apply { this@LineBrandJsonAdapter.constructorRef = this }
            return localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                display,
                links,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LineBrand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("display")
        nullableStringAdapter.toJson(writer, value_.display)
        writer.name("_links")
        lineBrandLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
