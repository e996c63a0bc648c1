/*
 * Converts between JSON objects and VehicleTypeLink with Moshi. fromJson matches each key by its
 * index in options and records which keys it has read in a bitmask. When every key was read it
 * calls the plain constructor; otherwise it calls a reflective defaults constructor, which it
 * looks up once and caches in constructorRef. toJson writes all seven properties every time.
 */
package com.fensanix.features.explore.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class VehicleTypeLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VehicleTypeLink>() {

    /**
     * Key order fixes the index selectName returns, so it decides the when branch in fromJson;
     * index n also clears bit n of mask0, so a reorder must change both together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("href", "name", "id", "plural", "form_factor", "propulsion",
            "available")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "href")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "available")

    @Volatile
    private var constructorRef: Constructor<VehicleTypeLink>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VehicleTypeLink").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleTypeLink {
        var href: String? = null
        var name: String? = null
        var id: String? = null
        var plural: String? = null
        var formFactor: String? = null
        var propulsion: String? = null
        // Starts at 0 rather than null so that, when the key is missing, a primitive int can still
        // go to the defaults constructor; the mask, not this value, decides whether the default is
        // used.
        var available: Int? = 0
        // All bits set means every property is still missing; each successful read clears its own
        // bit, from href at bit 0 to available at bit 6.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are consumed so the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a key that is present is rejected, not treated as missing;
                    // every branch below does the same.
                    href = stringAdapter.fromJson(reader) ?: throw unexpectedNull("href", "href",
                        reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    plural = stringAdapter.fromJson(reader) ?: throw unexpectedNull("plural", "plural",
                        reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    formFactor = stringAdapter.fromJson(reader) ?: throw unexpectedNull("formFactor",
                        "form_factor", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    propulsion = stringAdapter.fromJson(reader) ?: throw unexpectedNull("propulsion",
                        "propulsion", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    available = intAdapter.fromJson(reader) ?: throw unexpectedNull("available",
                        "available", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // All seven properties present: use the primary constructor, otherwise the defaults constructor
        return if (mask0 == 0xffffff80.toInt()) {
            // Example: reading every key clears bits 0 to 6 of -1, giving 0xFFFFFF80, so each
            // variable here was assigned and the casts hold.
            VehicleTypeLink(
                href = href as String,
                name = name as String,
                id = id as String,
                plural = plural as String,
                formFactor = formFactor as String,
                propulsion = propulsion as String,
                available = available as Int
            )
        } else {
            // Example: JSON with only href and name leaves mask0 = 0xFFFFFFFC; bits 2 to 6 stay
            // set, so the Kotlin defaults constructor uses the declared defaults for id through
            // available and ignores the null or 0 passed for them.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VehicleTypeLink> =
                this.constructorRef ?:
                    VehicleTypeLink::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stored after the first lookup so later objects with missing keys skip
                        // getDeclaredConstructor.
                        this.constructorRef = it
                    }
            // Arguments follow the synthetic signature: the seven properties, then the mask, then
            // null in the marker slot.
            localConstructor.newInstance(
                href,
                name,
                id,
                plural,
                formFactor,
                propulsion,
                available,
                mask0,
                null
            )
        }
    }

    /**
     * Writes the same key names that fromJson reads, so its output can be read back; a null value_
     * is rejected, not written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: VehicleTypeLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("plural")
        stringAdapter.toJson(writer, value_.plural)
        writer.name("form_factor")
        stringAdapter.toJson(writer, value_.formFactor)
        writer.name("propulsion")
        stringAdapter.toJson(writer, value_.propulsion)
        writer.name("available")
        intAdapter.toJson(writer, value_.available)
        writer.endObject()
    }
}
