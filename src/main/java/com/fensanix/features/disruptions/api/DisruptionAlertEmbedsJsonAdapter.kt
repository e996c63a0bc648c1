/*
 * Converts between JSON objects with the keys "line", "stop" and "operator" and
 * DisruptionAlertEmbeds values; each key holds a list that is read and written by the list adapter
 * moshi supplies for Line, Stop or Operator. fromJson walks the object once and records the keys
 * it has seen in a bit mask. It then calls the plain constructor when all three keys appeared, and
 * otherwise a reflective constructor that lets the missing parameters take their defaults. toJson
 * writes all three keys in a fixed order.
 */
package com.fensanix.features.disruptions.api

import com.fensanix.api.Stop
import com.fensanix.api.model.Operator
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DisruptionAlertEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisruptionAlertEmbeds>() {
    /**
     * The position of each name in this list is both the branch number in fromJson and the mask
     * bit that key clears: "line" is 0, "stop" is 1 and "operator" is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("line", "stop", "operator")

    private val arrayListOfLineAdapter: JsonAdapter<ArrayList<Line>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Line::class.java),
        emptySet(), "lines")

    private val arrayListOfStopAdapter: JsonAdapter<ArrayList<Stop>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Stop::class.java),
        emptySet(), "stops")

    private val arrayListOfOperatorAdapter: JsonAdapter<ArrayList<Operator>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Operator::class.java),
        emptySet(), "operators")

    /**
     * This reference is cached after the first reflective lookup. It is volatile so other threads
     * see the stored value, and a race between threads only means the lookup runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<DisruptionAlertEmbeds>? = null

    /**
     * The capacity of 43 is the exact length of the built string: 21 + 21 + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DisruptionAlertEmbeds").append(')')
    }

    override fun fromJson(reader: JsonReader): DisruptionAlertEmbeds {
        var lines: ArrayList<Line>? = null
        var stops: ArrayList<Stop>? = null
        var operators: ArrayList<Operator>? = null
        // A set bit marks a property that was not present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 without consuming the name, so both the unknown name
                    // and its value are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a known key is rejected with an error that names
                    // both the property and the JSON key; it is not treated as an absent key.
                    lines = arrayListOfLineAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lines", "line", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    stops = arrayListOfStopAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("stops", "stop", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    operators = arrayListOfOperatorAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("operators", "operator", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when all three low bits are cleared, which means every
        // local holds a non-null list and the casts below hold. For example, an object with only
        // "line" and "operator" leaves the mask at 0xfffffffa, with bit 1 still set, so it takes
        // the other branch.
        if (mask == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return DisruptionAlertEmbeds(
                lines as ArrayList<Line>,
                stops as ArrayList<Stop>,
                operators as ArrayList<Operator>
            )
        } else {
            // This finds the constructor that takes the three lists plus an Int mask and a marker.
            // Kotlin uses that form to substitute defaults for each parameter whose mask bit is
            // set, so the unassigned null locals below are ignored.
            val localConstructor: Constructor<DisruptionAlertEmbeds> = this.constructorRef ?:
                DisruptionAlertEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                        ArrayList::class.java, ArrayList::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(lines,
                    stops,
                    operators,
                    mask,
                    null)
        }
    }

    /**
     * The property lines is written under the key "line", and the other two keys follow the same
     * pattern; these are the names fromJson reads, so the output reads back through this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: DisruptionAlertEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("line")
        arrayListOfLineAdapter.toJson(writer, value_.lines)

        writer.name("stop")
        arrayListOfStopAdapter.toJson(writer, value_.stops)

        writer.name("operator")
        arrayListOfOperatorAdapter.toJson(writer, value_.operators)

        writer.endObject()
    }
}
