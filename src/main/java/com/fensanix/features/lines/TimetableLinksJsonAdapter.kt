/*
 * Converts TimetableLinks to and from JSON with Moshi, handing each of the three properties to a
 * sub-adapter obtained once from the Moshi instance. fromJson walks the object's keys and records
 * in a bit mask which ones were present. It then builds the instance directly when every key
 * appeared, or through Kotlin's synthetic defaults constructor so that absent keys get their
 * declared defaults. The reflective constructor is looked up on first need and cached in a
 * volatile field that later calls share.
 */
package com.fensanix.features.lines

import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimetableLinksJsonAdapter(moshi: Moshi) :
    JsonAdapter<TimetableLinks>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the
     * branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("transmodel:line", "transmodel:direction", "switch")

    private val arrayListOfLineAdapter: JsonAdapter<ArrayList<Line>> = moshi.adapter(
        Types.newParameterizedType(ArrayList::class.java, Line::class.java),
        emptySet(), "lines"
    )

    private val arrayListOfDirectionObjectAdapter: JsonAdapter<ArrayList<DirectionObject>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, DirectionObject::class.java),
            emptySet(), "directions"
        )

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(
        Link::class.java,
        emptySet(), "switch"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TimetableLinks").append(')')
    }

    override fun fromJson(reader: JsonReader): TimetableLinks {
        var lines: ArrayList<Line>? = null
        var directions: ArrayList<DirectionObject>? = null
        var switch: Link? = null
        // Starts with every bit set. Reading a key clears its bit (bit 0 for lines, bit 1 for
        // directions, bit 2 for switch), so a bit that is still set means that constructor
        // parameter should take its default.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for lines or directions throws instead of falling back to
                // the default, whereas a null switch is accepted.
                0 -> {
                    // lines
                    lines = arrayListOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lines", "transmodel:line", reader
                    )
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // directions
                    directions =
                        arrayListOfDirectionObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "directions", "transmodel:direction", reader
                        )
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // switch
                    switch = nullableLinkAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when all three low bits are cleared. For example, JSON
        // with just a switch key leaves the mask at 0xfffffffb, so the else branch runs and lines
        // and directions become empty lists.
        if (_mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return TimetableLinks(
                lines = lines as ArrayList<Line>,
                directions = directions as ArrayList<DirectionObject>,
                switch = switch
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TimetableLinks> = this.constructorRef ?: TimetableLinks::class.java.getDeclaredConstructor(
                ArrayList::class.java, ArrayList::class.java, Link::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing mask tells the synthetic constructor which parameters to replace with
            // defaults, and the null fills the marker parameter.
            return localConstructor.newInstance(
                lines,
                directions,
                switch,
                _mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TimetableLinks?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("transmodel:line")
        arrayListOfLineAdapter.toJson(writer, value_.lines)
        writer.name("transmodel:direction")
        arrayListOfDirectionObjectAdapter.toJson(writer, value_.directions)
        writer.name("switch")
        nullableLinkAdapter.toJson(writer, value_.switch)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<TimetableLinks>? = null
}
