/*
 * Converts JSON objects into VehicleLivery and back with Moshi, reading all three keys through one
 * nullable String delegate. fromJson records each key it meets in a bit mask. When all three
 * appear, it calls the primary constructor. Otherwise it uses a cached reflective constructor that
 * takes the mask and leaves absent properties at their null defaults. toJson writes the three keys
 * in the same order every time.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class VehicleLiveryJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleLivery>() {
    /**
     * Positions 0 to 2 match the when branches in fromJson; any other key yields -1.
     */
    private val options = JsonReader.Options.of("name", "primary_color", "secondary_color")
    /**
     * Shared by all three properties, so JSON null is accepted for each of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<VehicleLivery>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("VehicleLivery").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleLivery {
        var name: String? = null
        var primary: String? = null
        var secondary: String? = null
        // Each property read clears its bit; bits still set make the constructor use the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    primary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    secondary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Skips unknown keys together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, which is reached only when every key was present.
        if (mask0 == -8) {
            return VehicleLivery(
                name = name,
                primary = primary,
                secondary = secondary
            )
        }
        // Some properties were absent: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<VehicleLivery> = this.constructorRef
            ?: VehicleLivery::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: JSON holding only "name" leaves mask0 at -2, so bits 2 and 4 make primary and
        // secondary take their default of null; the final null fills the marker parameter.
        return localConstructor.newInstance(name, primary, secondary, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: VehicleLivery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("primary_color")
        nullableStringAdapter.toJson(writer, value_.primary)
        writer.name("secondary_color")
        nullableStringAdapter.toJson(writer, value_.secondary)
        writer.endObject()
    }
}
