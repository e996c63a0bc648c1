/*
 * Moshi adapter that maps a JSON links object to LineLinks and back. fromJson reads up to five
 * known keys, skips any others, decodes values through the child adapters and tracks absent keys
 * in a bitmask. toJson writes all five keys back under the same names. A full set of keys goes
 * straight to the constructor. A partial set goes through Kotlin's default-argument constructor,
 * so missing keys take the defaults declared in LineLinks.
 */
package com.fensanix.features.lines.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LineLinksJsonAdapter(moshi: Moshi) : JsonAdapter<LineLinks>() {
    /**
     * The order fixes the index selectName returns, and "transmodel:line" is matched exactly as
     * written, colon included.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("self", "timetable", "vehicles", "shapes",
        "transmodel:line")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java,
            emptySet(), "self")

    private val nullableTimetableLinkAdapter: JsonAdapter<TimetableLink?> =
            moshi.adapter<TimetableLink?>(TimetableLink::class.java, emptySet(), "timetable")

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter<Link?>(Link::class.java,
            emptySet(), "vehicles")

    /**
     * Built from a parameterized type so that Moshi decodes each array element as a Line with the
     * adapter registered for Line.
     */
    private val arrayListOfLineAdapter: JsonAdapter<ArrayList<Line>> =
            moshi.adapter<ArrayList<Line>>(Types.newParameterizedType(ArrayList::class.java,
                    Line::class.java), emptySet(), "lines")

    @Volatile
    private var constructorRef: Constructor<LineLinks>? = null

    override fun toString(): String {
        val sb = StringBuilder()
        sb.ensureCapacity(31)
        sb.append("GeneratedJsonAdapter").append('(').append("LineLinks").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): LineLinks {
        reader.beginObject()
        // The five low bits track the five keys, and each branch clears its own bit once its key
        // is read.
        var mask = -1
        var self: Link? = null
        var timetable: TimetableLink? = null
        var vehicles: Link? = null
        var shapes: Link? = null
        var lines: ArrayList<Line>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    self = linkAdapter.fromJson(reader)
                    // self and transmodel:line reject JSON null with a JsonDataException;
                    // timetable, vehicles and shapes accept null and still count as read.
                    if (self == null) {
                        throw Util.unexpectedNull("self", "self", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    timetable = nullableTimetableLinkAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    vehicles = nullableLinkAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    shapes = nullableLinkAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    lines = arrayListOfLineAdapter.fromJson(reader)
                    if (lines == null) {
                        throw Util.unexpectedNull("lines", "transmodel:line", reader)
                    }
                    mask = mask and 16.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, so this holds only when every key
        // appeared.
        if (mask == 0xffffffe0.toInt()) {
            // Every parameter with a default was read, so call the constructor directly
            @Suppress("UNCHECKED_CAST")
            return LineLinks(
                self = self as Link,
                timetable = timetable,
                vehicles = vehicles,
                shapes = shapes,
                lines = lines as ArrayList<Line>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<LineLinks>? = this.constructorRef
            if (localConstructor == null) {
                // Types must follow the LineLinks constructor order, then the Int mask and the
                // marker class; the result is cached in constructorRef for later calls.
                localConstructor = LineLinks::class.java.getDeclaredConstructor(
                    Link::class.java,
                    TimetableLink::class.java,
                    Link::class.java,
                    Link::class.java,
                    ArrayList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Example: JSON with only self and transmodel:line leaves bits 2, 4 and 8 set, giving
            // mask 0xffffffee, so timetable, vehicles and shapes take their null defaults; if self
            // is absent, bit 1 stays set and self becomes Link("").
            return localConstructor.newInstance(
                self,
                timetable,
                vehicles,
                shapes,
                lines,
                mask,  /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LineLinks?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Absent optional links are written as null values, and whether their keys appear at all
        // then depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("self")
        linkAdapter.toJson(writer, value.self)
        writer.name("timetable")
        nullableTimetableLinkAdapter.toJson(writer, value.timetable)
        writer.name("vehicles")
        nullableLinkAdapter.toJson(writer, value.vehicles)
        writer.name("shapes")
        nullableLinkAdapter.toJson(writer, value.shapes)
        writer.name("transmodel:line")
        arrayListOfLineAdapter.toJson(writer, value.lines)
        writer.endObject()
    }
}
