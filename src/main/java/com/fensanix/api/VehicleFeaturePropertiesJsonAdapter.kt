/*
 * Converts VehicleFeatureProperties to and from a JSON object with the keys line, vehicle,
 * operator, direction, bearing and meta. fromJson reads the object once and decodes each known key
 * through one of three delegate adapters built from the Moshi instance. As it reads each key, it
 * clears one bit of a mask. The mask then chooses between the plain constructor and a cached
 * reflective constructor that lets the class fill in defaults for keys that never appeared. toJson
 * writes all six keys back in a fixed order.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleFeaturePropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VehicleFeatureProperties>() {
    /**
     * selectName returns positions in this list, so the numbered branches in fromJson depend on
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("line", "vehicle", "operator",
            "direction", "bearing", "meta")

    /**
     * The four text fields share this one String adapter; the trailing name is used only in error
     * reports.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "line")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "bearing")

    /**
     * meta is read as arbitrary JSON, so nested objects become maps and, under Moshi's default
     * handling, numbers come back as Double.
     */
    private val mapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Any::class.java), emptySet(), "meta")

    /**
     * Looked up on the first reflective construction and then reused; volatile so that a reference
     * stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<VehicleFeatureProperties>? = null

    /**
     * The capacity of 46 is the exact length: 21 characters of prefix, 24 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("VehicleFeatureProperties").append(')') }

    override fun fromJson(reader: JsonReader): VehicleFeatureProperties {
        var line: String? = null
        var vehicle: String? = null
        var operator: String? = null
        var direction: String? = null
        var bearing: Int? = null
        var meta: Map<String, Any?>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Gives the key's index in options and consumes the name, or gives -1 for an unlisted
            // key, whose name and value are then skipped.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null field throws here rather than falling
                    // back to a default.
                    line = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line", "line",
                            reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    vehicle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicle",
                            "vehicle", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    operator = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator_",
                            "operator", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction",
                            "direction", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    // bearing accepts null, and an explicit null still clears bit 16, so the
                    // constructor receives null instead of the default that an absent key would
                    // give.
                    bearing = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    meta = mapOfStringNullableAnyAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("meta", "meta", reader)
                    mask0 = mask0 and (32.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when the low six bits are all clear. For example, input without bearing ends
        // with mask0 at 0xffffffd0, so the reflective branch runs and bit 16 tells the constructor
        // to use bearing's default.
        return if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            VehicleFeatureProperties(
                line!!,
                vehicle!!,
                operator!!,
                direction!!,
                bearing,
                meta!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    VehicleFeatureProperties::class.java
                            .getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaObjectType, Map::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing mask and null marker fill the synthetic constructor's extra parameters;
            // fields that were never read stay null here and are replaced wherever their bit is
            // set.
            localConstructor.newInstance(
                line,
                vehicle,
                operator,
                direction,
                bearing,
                meta,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VehicleFeatureProperties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options, each through the adapter that reads it.
        writer.beginObject()
        writer.name("line")
        stringAdapter.toJson(writer, value_.line)

        writer.name("vehicle")
        stringAdapter.toJson(writer, value_.vehicle)

        writer.name("operator")
        stringAdapter.toJson(writer, value_.operator)

        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)

        writer.name("bearing")
        // A null bearing is handed to the delegate as it is, not skipped here.
        nullableIntAdapter.toJson(writer, value_.bearing)

        writer.name("meta")
        mapOfStringNullableAnyAdapter.toJson(writer, value_.meta)

        writer.endObject()
    }
}
