/*
 * Reads and writes VehicleFeatureEmbeds as a JSON object whose only recognised member is
 * transmodel:line, handing its value to a nested nullable Line adapter. fromJson records in a
 * one-bit mask whether that name appeared. It then builds the object directly, or through a
 * reflective defaults constructor that is looked up once and cached. Other names are skipped.
 */
package com.fensanix.api

import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleFeatureEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleFeatureEmbeds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("transmodel:line")

    private val nullableLineAdapter: JsonAdapter<Line?> = moshi.adapter<Line?>(Line::class.java,
            emptySet(), "line")

    @Volatile
    private var constructorRef: Constructor<VehicleFeatureEmbeds>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VehicleFeatureEmbeds")
        append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleFeatureEmbeds {
        reader.beginObject()
        var line: Line? = null
        // Bit 0 clears when transmodel:line is read, even if its value is null, so an explicit
        // null and a missing name take different paths below.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    line = nullableLineAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared. Both paths yield a null line when the name is missing,
        // because the reflective call passes mask -1 and the class default for line is null.
        return if (mask0 == -2) {
            // All parameters with defaults are set, invoke the constructor directly
            VehicleFeatureEmbeds(line)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<VehicleFeatureEmbeds> =
            this.constructorRef ?:
            VehicleFeatureEmbeds::class.java.getDeclaredConstructor(Line::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
            localConstructor.newInstance(line, mask0, /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VehicleFeatureEmbeds?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The name is always written, including when line is null.
        writer.name("transmodel:line")
        nullableLineAdapter.toJson(writer, value_.line)
        writer.endObject()
    }
}
