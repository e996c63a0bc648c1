/*
 * Reads and writes DirectionObject JSON through Moshi's streaming reader and writer. fromJson
 * matches each key against options and decodes its value with a per-type adapter. It records in
 * mask0 which of the six constructor parameters were present. When all six were seen it calls the
 * primary constructor directly; otherwise it calls the Kotlin defaults constructor through
 * reflection so the missing ones get their declared defaults. toJson writes all six keys in a
 * fixed order.
 */
package com.fensanix.features.lines

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

@Suppress("unused")
class DirectionObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DirectionObject>() {
    /**
     * Key order here fixes the indices that selectName returns, so the when branches in fromJson
     * depend on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name",
                "origin",
                "destination",
                "vias",
                "_links",
                "href")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Used for origin and destination, whose JSON nulls are kept as Kotlin nulls rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "origin")

    private val arrayListOfStringAdapter: JsonAdapter<ArrayList<String>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java),
                    emptySet(), "vias")

    private val directionObjectLinksAdapter: JsonAdapter<DirectionObjectLinks> =
            moshi.adapter(DirectionObjectLinks::class.java, emptySet(), "links")

    @Volatile
    private var constructorRef: Constructor<DirectionObject>? = null

    /**
     * The capacity of 37 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DirectionObject").append(')')
    }

    override fun fromJson(reader: JsonReader): DirectionObject? {
        reader.beginObject()
        var name: String? = null
        var origin: String? = null
        var destination: String? = null
        var vias: ArrayList<String>? = null
        var links: DirectionObjectLinks? = null
        var href: String? = null
        // Every bit starts set, and each parameter that is read clears its own bit (name 1, origin
        // 2, destination 4, vias 8, _links 0x10, href 0x20); a bit still set among the low six
        // marks a parameter to default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = stringAdapter.fromJson(reader)
                    // A name key present with a null value fails, with an exception naming both
                    // the property and the JSON key, whereas an absent key falls back to the
                    // default.
                    if (result == null) throw Util.unexpectedNull("name", "name", reader)
                    name = result
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // An explicit JSON null still clears the bit, so origin is built as null from
                    // the input rather than from the default.
                    origin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    destination = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    val result = arrayListOfStringAdapter.fromJson(reader)
                    if (result == null) throw Util.unexpectedNull("vias", "vias", reader)
                    vias = result
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    val result = directionObjectLinksAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("links", "_links", reader)
                    }
                    links = result
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    val result = stringAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("_href", "href", reader)
                    }
                    href = result
                    mask0 = mask0 and (0x20.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName dropped the unknown key, and its value must be consumed too, or the
                    // next hasNext would read from the wrong position.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is every bit set except the low six, meaning all six keys were read; JSON
        // missing only vias leaves mask0 at 0xffffffc8 and takes the else branch.
        if (mask0 == 0xffffffc0.toInt()) {
            return DirectionObject(
                name!!,
                origin,
                destination,
                vias!!,
                links!!,
                href!!
            )
        } else {
            // Looks up Kotlin's synthetic constructor, which takes the six values plus the mask
            // and a marker; each mask bit still set tells it to substitute that parameter's
            // default.
            val localConstructor: Constructor<DirectionObject> =
                    this.constructorRef ?: DirectionObject::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    ArrayList::class.java, DirectionObjectLinks::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Missing fields are passed as null and ignored by the constructor because their mask
            // bits are set; the final null fills the marker slot.
            return localConstructor.newInstance(
                    name,
                    origin,
                    destination,
                    vias,
                    links,
                    href,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DirectionObject?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("origin")
        nullableStringAdapter.toJson(writer, value_.origin)
        writer.name("destination")
        nullableStringAdapter.toJson(writer, value_.destination)
        writer.name("vias")
        arrayListOfStringAdapter.toJson(writer, value_.vias)
        writer.name("_links")
        directionObjectLinksAdapter.toJson(writer, value_.links)
        // Writes the raw _href field, not the href getter, so an empty _href stays empty instead
        // of being replaced by the self link.
        writer.name("href")
        stringAdapter.toJson(writer, value_._href)
        writer.endObject()
    }
}
