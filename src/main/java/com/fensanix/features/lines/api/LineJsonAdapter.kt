/*
 * Moshi adapter that turns a JSON object into a Line and writes a Line back under the same ten
 * keys. fromJson matches each key against a fixed option list and decodes its value with one of
 * five child adapters built in the constructor. It records which keys appeared in a bitmask. If
 * all ten appeared it calls Line's constructor directly; otherwise it hands the mask to Kotlin's
 * default-argument constructor, found by reflection and cached in constructorRef, so parameters
 * for absent keys take their defaults.
 */
package com.fensanix.features.lines.api

import com.fensanix.api.model.Colours
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LineJsonAdapter(moshi: Moshi) : JsonAdapter<Line>() {
    /**
     * Position in this list is the index selectName returns, so the when branches in fromJson and
     * their mask bits depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "title", "description", "detail", "colors",
            "_embedded", "_links", "href", "operator")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Shared by title, detail and operator, the only keys here that accept a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "_title")

    private val coloursAdapter: JsonAdapter<Colours> =
        moshi.adapter<Colours>(Colours::class.java, emptySet(), "colors")

    private val lineEmbedsAdapter: JsonAdapter<LineEmbeds?> =
        moshi.adapter<LineEmbeds?>(LineEmbeds::class.java, emptySet(), "embeds")

    private val lineLinksAdapter: JsonAdapter<LineLinks?> =
        moshi.adapter<LineLinks?>(LineLinks::class.java, emptySet(), "links")

    @Volatile
    private var constructorRef: Constructor<Line>? = null

    override fun toString(): String {
        val sb = StringBuilder()
        // 26 is the exact result length: 20 characters for the prefix, 1 for each parenthesis and
        // 4 for the class name.
        sb.ensureCapacity(26)
        sb.append("GeneratedJsonAdapter").append('(').append("Line").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Line {
        reader.beginObject()
        // Starts with every bit set, and option n clears bit n when read, so a low bit still set
        // after the loop marks an absent key.
        var mask = -1
        var id: String? = null
        var name: String? = null
        var title: String? = null
        var description: String? = null
        var detail: String? = null
        var colors: Colours? = null
        var embeds: LineEmbeds? = null
        var links: LineLinks? = null
        var href: String? = null
        var operator: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are dropped along with their values, whatever their
                    // shape.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // Moshi's unexpectedNull builds a JsonDataException naming the property and
                    // JSON key, so a JSON null on this key aborts the whole decode.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // A repeated key overwrites the earlier value, and clearing an already cleared
                    // bit changes nothing.
                    mask = mask and 1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    // An explicit JSON null still clears the bit, so title is passed as null
                    // rather than defaulted.
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                    mask = mask and 8.inv()
                }
                4 -> {
                    detail = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    colors = coloursAdapter.fromJson(reader)
                    if (colors == null) {
                        throw Util.unexpectedNull("colors", "colors", reader)
                    }
                    mask = mask and 32.inv()
                }
                6 -> {
                    embeds = lineEmbedsAdapter.fromJson(reader)
                    if (embeds == null) {
                        throw Util.unexpectedNull("embeds", "_embedded",
                            reader)
                    }
                    mask = mask and 64.inv()
                }
                7 -> {
                    links = lineLinksAdapter.fromJson(reader)
                    if (links == null) {
                        throw Util.unexpectedNull("links", "_links", reader)
                    }
                    mask = mask and 128.inv()
                }
                8 -> {
                    href = stringAdapter.fromJson(reader)
                    if (href == null) {
                        throw Util.unexpectedNull("_href", "href", reader)
                    }
                    mask = mask and 256.inv()
                }
                9 -> {
                    operator = nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, reached only when all ten keys were
        // read; the casts just drop nullability, because each required value was null-checked on
        // reading.
        if (mask == 0xfffffc00.toInt()) {
            // Every parameter with a default was read, so call the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Line(
                id = id as String,
                name = name as String,
                _title = title,
                description = description as String,
                detail = detail,
                colors = colors as Colours,
                embeds = embeds as LineEmbeds,
                links = links as LineLinks,
                _href = href as String,
                _operator = operator
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<Line>? = this.constructorRef
            if (localConstructor == null) {
                // Types must list Line's ten parameters in declaration order, then the Int mask
                // and the marker class; otherwise getDeclaredConstructor throws
                // NoSuchMethodException.
                localConstructor = Line::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Colours::class.java,
                    LineEmbeds::class.java,
                    LineLinks::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Example: if only detail was missing, bit 4 (value 16) stays set, so the mask is
            // 0xfffffc10; detail then takes its default and the other nine values are used as
            // read.
            return localConstructor.newInstance(
                id,
                name,
                title,
                description,
                detail,
                colors,
                embeds,
                links,
                href,
                operator,
                mask,  /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Line?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out with the same spellings that options matches, so fromJson can read this
        // output back.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value._title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value.detail)
        writer.name("colors")
        coloursAdapter.toJson(writer, value.colors)
        writer.name("_embedded")
        lineEmbedsAdapter.toJson(writer, value.embeds)
        writer.name("_links")
        lineLinksAdapter.toJson(writer, value.links)
        writer.name("href")
        stringAdapter.toJson(writer, value._href)
        writer.name("operator")
        nullableStringAdapter.toJson(writer, value._operator)
        writer.endObject()
    }
}
