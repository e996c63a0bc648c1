/*
 * Converts JSON objects into VehicleLinks and back with Moshi, mapping the keys "transmodel:line",
 * "notice", "topups" and "self" onto the properties line, notice, topups and self. fromJson walks
 * the object key by key, hands each value to a delegate adapter for its type, and records in a bit
 * mask which properties appeared. When all four appeared, it calls the normal constructor.
 * Otherwise it looks up, caches and invokes a reflective constructor that takes the mask, so
 * absent properties keep their defaults. toJson writes the four keys in a fixed order.
 */
package com.fensanix.api

import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class VehicleLinksJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleLinks>() {
    /**
     * The order here is the contract with the when branches in fromJson: selectName returns 0 for
     * "transmodel:line" through 3 for "self", and -1 for any other key.
     */
    private val options = JsonReader.Options.of("transmodel:line", "notice", "topups", "self")

    private val nullableLineAdapter: JsonAdapter<Line?> =
        moshi.adapter(Line::class.java, emptySet(), "line")

    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "notice")

    /**
     * Non-nullable delegate for self, so a JSON null under "self" is rejected in fromJson rather
     * than stored.
     */
    private val linkAdapter: JsonAdapter<Link> =
        moshi.adapter(Link::class.java, emptySet(), "self")

    @Volatile
    private var constructorRef: Constructor<VehicleLinks>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("VehicleLinks").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleLinks {
        var line: Line? = null
        var notice: Link? = null
        var topups: Link? = null
        var self: Link? = null
        // Each property read clears its bit; bits still set make the constructor use the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    line = nullableLineAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    notice = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    topups = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // A JSON null here throws an exception naming both the property and the JSON
                    // key, so the bit for self is cleared only for a real value.
                    self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "self", "self", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2, 4 and 8 cleared is -16, so this holds only when all four keys were
        // present; a repeated key just overwrites the variable. Reaching this point also means
        // self was read as non-null, so the cast cannot fail.
        if (mask0 == -16) {
            return VehicleLinks(
                line = line,
                notice = notice,
                topups = topups,
                self = self as Link
            )
        }
        // Some properties were absent: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<VehicleLinks> = this.constructorRef
            ?: VehicleLinks::class.java.getDeclaredConstructor(
                Line::class.java, Link::class.java, Link::class.java, Link::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: with "notice" missing, mask0 ends as -14 with bit 2 still set, so the
        // constructor substitutes the default for notice; the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(line, notice, topups, self, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: VehicleLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transmodel:line")
        nullableLineAdapter.toJson(writer, value_.line)
        writer.name("notice")
        nullableLinkAdapter.toJson(writer, value_.notice)
        writer.name("topups")
        nullableLinkAdapter.toJson(writer, value_.topups)
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.endObject()
    }
}
