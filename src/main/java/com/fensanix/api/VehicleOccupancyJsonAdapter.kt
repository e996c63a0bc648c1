/*
 * Converts JSON objects into VehicleOccupancy and back with Moshi, mapping "general" to general
 * through a String delegate and "_links" to links through a VehicleOccupancyLinks delegate. Both
 * properties are non-nullable, so a JSON null for either throws instead of being stored. A bit
 * mask notes which keys appeared. With both present the primary constructor runs; otherwise a
 * cached reflective constructor fills the absent ones with their defaults.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class VehicleOccupancyJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleOccupancy>() {
    /**
     * Index 0 is "general" and 1 is "_links", matching the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("general", "_links")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "general")

    private val vehicleOccupancyLinksAdapter: JsonAdapter<VehicleOccupancyLinks> =
        moshi.adapter(VehicleOccupancyLinks::class.java, emptySet(), "links")

    @Volatile
    private var constructorRef: Constructor<VehicleOccupancy>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VehicleOccupancy").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleOccupancy {
        var general: String? = null
        var links: VehicleOccupancyLinks? = null
        // Each property read clears its bit; bits still set make the constructor use the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    general = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("general", "general", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    links = vehicleOccupancyLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "_links", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Extra keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing both bits from -1 gives -4. The casts below cannot fail, because each branch
        // threw on null.
        if (mask0 == -4) {
            return VehicleOccupancy(
                general = general as String,
                links = links as VehicleOccupancyLinks
            )
        }
        // Some properties were absent: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<VehicleOccupancy> = this.constructorRef
            ?: VehicleOccupancy::class.java.getDeclaredConstructor(
                String::class.java, VehicleOccupancyLinks::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: {"general":"x"} leaves mask0 at -2, so links falls back to an empty
        // VehicleOccupancyLinks() while general stays "x".
        return localConstructor.newInstance(general, links, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: VehicleOccupancy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("general")
        stringAdapter.toJson(writer, value_.general)
        writer.name("_links")
        vehicleOccupancyLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
