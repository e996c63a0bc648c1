/*
 * Converts JourneyEmbeds to and from JSON with Moshi, mapping the timetable:visit array to visits
 * and transmodel:line to line. fromJson tracks which keys appeared in a bit mask. When both
 * appeared it calls the public constructor; otherwise it uses Kotlin's default-argument
 * constructor through reflection, so missing keys take their declared defaults. toJson always
 * writes both names.
 */
package com.fensanix.features.linejourney.api

import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

internal class JourneyEmbedsJsonAdapter(    moshi: Moshi) : JsonAdapter<JourneyEmbeds>() {

    override fun toString(): String {
        // Capacity 35 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 13 for "JourneyEmbeds" and 1 for ")".
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(").append("JourneyEmbeds")
            .append(')')
        return sb.toString()
    }

    /**
     * Positions 0 and 1 in this list are the branch numbers used in fromJson's when, so the order
     * of names here must match those branches.
     */
    private val options: JsonReader.Options
        = JsonReader.Options.of("timetable:visit", "transmodel:line")

    private val arrayListOfVisitAdapter: JsonAdapter<ArrayList<Visit>>

    private val nullableLineAdapter: JsonAdapter<Line?>
    init {
        val arrayListOfVisitType = Types.newParameterizedType(
            ArrayList::class.java, Visit::class.java)
        arrayListOfVisitAdapter = moshi.adapter<ArrayList<Visit>>(arrayListOfVisitType,
            emptySet(), "visits")
        nullableLineAdapter = moshi.adapter<Line?>(Line::class.java, emptySet(), "line")
    }
    override fun fromJson(reader: JsonReader): JourneyEmbeds {
        reader.beginObject()
        var visits: ArrayList<Visit>? = null
        var line: Line? = null
        // All 32 bits start set. Bit 0 is cleared when visits is read and bit 1 when line is read.
        // Any bit still set tells the default-argument constructor to use the declared default for
        // that parameter.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for timetable:visit throws here because visits is not nullable,
                // while an explicit null line is accepted and still clears bit 1.
                0 -> {
                    // visits
                    visits = arrayListOfVisitAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("visits", "timetable:visit", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // line
                    line = nullableLineAdapter.fromJson(reader)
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
        // 0xfffffffc means both low bits were cleared. Example: JSON with only transmodel:line
        // leaves mask0 at 0xfffffffd, so the reflective path runs with bit 0 set and visits
        // becomes an empty list instead of the local null.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST") return JourneyEmbeds(visits as ArrayList<Visit>,
                    line)
        } else {
            // The constructor is looked up the first time it is needed and kept in constructorRef,
            // so later objects with missing keys reuse it.
            val localConstructor: Constructor<JourneyEmbeds> = this.constructorRef ?:
                    JourneyEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                    Line::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(visits, line, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: JourneyEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timetable:visit")
        arrayListOfVisitAdapter.toJson(writer, value_.visits)
        writer.name("transmodel:line")
        nullableLineAdapter.toJson(writer, value_.line)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<JourneyEmbeds>? = null
}
