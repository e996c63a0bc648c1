/*
 * Reads and writes LegLinks JSON with Moshi, passing the line to a nullable Line adapter and the
 * stops to an ArrayList<Stop> adapter. fromJson records in a bit mask which keys appeared. When
 * both appeared it calls the plain constructor; otherwise it calls the Kotlin default-arguments
 * constructor through reflection, so the missing fields get their declared defaults. That
 * constructor is looked up on first need and kept in constructorRef for later calls.
 */
package com.fensanix.features.journeyplanner.api

import com.fensanix.api.Stop
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegLinksJsonAdapter(moshi: Moshi) : JsonAdapter<LegLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("transmodel:line", "naptan:stop")

    private val nullableLineAdapter: JsonAdapter<Line?> = moshi.adapter(Line::class.java,
            emptySet(), "line")

    private val arrayListOfStopAdapter: JsonAdapter<ArrayList<Stop>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Stop::class.java),
                    emptySet(), "stops")

    /**
     * The capacity 30 is the length of "GeneratedJsonAdapter(LegLinks)".
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("LegLinks").append(')')
    }

    override fun fromJson(reader: JsonReader): LegLinks {
        // All bits start set. Bit 0 is cleared when the line key is read and bit 1 when the stops
        // key is read, so -4 means both were seen, and seeing only the line leaves -2.
        var mask0 = -1
        var line: Line? = null
        var stops: ArrayList<Stop>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    line = nullableLineAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    // An explicit JSON null for the stops throws, while a null line is accepted as
                    // it stands.
                    stops = arrayListOfStopAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("stops", "naptan:stop", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields were present, so no defaults are needed
        return if (mask0 == -4) {
            LegLinks(line, stops as ArrayList<Stop>)
        } else {
            @Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
            val localConstructor: Constructor<LegLinks> = this.constructorRef ?:
            LegLinks::class.java.getDeclaredConstructor(Line::class.java, ArrayList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(line, stops, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LegLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transmodel:line")
        nullableLineAdapter.toJson(writer, value_.line)
        writer.name("naptan:stop")
        arrayListOfStopAdapter.toJson(writer, value_.stops)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<LegLinks>? = null
}
