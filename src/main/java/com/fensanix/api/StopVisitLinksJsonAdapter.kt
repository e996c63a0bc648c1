/*
 * Converts StopVisitLinks to and from JSON with Moshi for the keys transmodel:line,
 * timetable:journey and self. fromJson reads values into locals and keeps a bitmask of which
 * constructor keys appeared. It builds the object through the plain or the defaults-aware
 * constructor, then sets the inherited self link afterwards. toJson writes all three keys.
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

class StopVisitLinksJsonAdapter(moshi: Moshi) : JsonAdapter<StopVisitLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("transmodel:line",
            "timetable:journey", "self")
    private val nullableLineAdapter: JsonAdapter<Line?> = moshi.adapter(Line::class.java,
            kotlin.collections.emptySet(), "line")
    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java,
            kotlin.collections.emptySet(), "journey")
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java,
            kotlin.collections.emptySet(), "self")

    @Volatile
    private var constructorRef: Constructor<StopVisitLinks>? = null

    override fun fromJson(reader: JsonReader): StopVisitLinks {
        var line: Line? = null
        var journey: Link? = null
        var self: Link? = null
        // Only bits 0 and 1 are used; self has no bit because it is not a constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched against options, and selectName returns -1 for any other key, whose
            // value is then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    line = nullableLineAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    journey = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Self may be absent, but an explicit JSON null for it throws.
                    self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
                            reader)
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xfffffffc, meaning line and journey both came from
        // JSON, even if their values were null. Otherwise the reflective constructor applies the
        // null defaults for whichever is missing.
        val result: StopVisitLinks = if (mask0 == 0xfffffffc.toInt()) {
            StopVisitLinks(line = line, journey = journey)
        } else {
            // The trailing Int and marker parameters match the defaults-aware constructor, and the
            // lookup is cached in constructorRef.
            val localConstructor: Constructor<StopVisitLinks> = this.constructorRef ?: StopVisitLinks::class.java.getDeclaredConstructor(
                    Line::class.java, Link::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(line, journey, mask0, null)
        }
        // "self" is inherited from Links and is not a constructor parameter
        result.self = self ?: result.self
        return result
    }

    override fun toJson(writer: JsonWriter, value_: StopVisitLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("transmodel:line")
        nullableLineAdapter.toJson(writer, value_.line)
        writer.name("timetable:journey")
        nullableLinkAdapter.toJson(writer, value_.journey)
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StopVisitLinks").append(')')
    }
}
