/*
 * Reads and writes JourneyLinks JSON for Moshi. fromJson hands each known key to the Line or Link
 * adapter and uses a bit mask to track which keys appeared, while toJson writes both keys in a
 * fixed order. The reflected default-argument constructor is cached in constructorRef the first
 * time it is needed.
 */
package com.fensanix.features.linejourney.api

import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class JourneyLinksJsonAdapter(
        moshi: Moshi
) : JsonAdapter<JourneyLinks>() {

    /**
     * selectName returns the index in this list: 0 for "transmodel:line", 1 for "shapes", and -1
     * for any other name.
     */
    private val options = JsonReader.Options.of("transmodel:line", "shapes")

    private val nullableLineAdapter = moshi.adapter<Line?>(Line::class.java, emptySet(), "line")
    private val nullableLinkAdapter = moshi.adapter<Link?>(Link::class.java, emptySet(), "shapes")

    @Volatile
    private var constructorRef: Constructor<JourneyLinks>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JourneyLinks)"

    override fun fromJson(reader: JsonReader): JourneyLinks {
        reader.beginObject()
        var line: Line? = null
        var shapes: Link? = null
        // Every bit starts set. Reading line clears bit 0 and reading shapes clears bit 1, even
        // when the JSON value is null.
        var _mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    line = this.nullableLineAdapter.fromJson(reader)
                    _mask = _mask and 1.inv()
                }
                1 -> {
                    shapes = this.nullableLinkAdapter.fromJson(reader)
                    _mask = _mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Every property was present; otherwise the remaining mask bits select the defaults
        if (_mask == -4) {
            // Both bits are cleared here, since -1 with bits 0 and 1 removed gives -4.
            return JourneyLinks(line, shapes)
        }

        val localConstructor = this.constructorRef
                ?: JourneyLinks::class.java.getDeclaredConstructor(Line::class.java, Link::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }

        // Set bits mark the parameters that take their defaults. For example, JSON with only
        // "shapes" leaves the mask at -3, so bit 0 gives line its default of null. The final null
        // fills the marker parameter.
        return localConstructor.newInstance(line, shapes, _mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: JourneyLinks?) {
        if (null == value_) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("transmodel:line")
            this.nullableLineAdapter.toJson(writer, value_.line)
            writer.name("shapes")
            this.nullableLinkAdapter.toJson(writer, value_.shapes)
            writer.endObject()
        }
    }
}
