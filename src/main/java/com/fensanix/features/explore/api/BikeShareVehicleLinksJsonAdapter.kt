/*
 * Reads and writes BikeShareVehicleLinks as a JSON object with the keys "scheme", "vehicletype"
 * and "self". scheme and vehicletype are constructor parameters with defaults, tracked by mask
 * bits 0 and 1. self is not a constructor parameter, so it is assigned as a property after
 * construction. The reflective defaults constructor is looked up once and cached in
 * constructorRef.
 */
package com.fensanix.features.explore.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BikeShareVehicleLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BikeShareVehicleLinks>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("scheme",
            "vehicletype",
            "self")

    /**
     * One adapter serves both scheme and self, since both values are Link.
     */
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java,
        emptySet(),
        "scheme")

    private val vehicleTypeLinkAdapter: JsonAdapter<VehicleTypeLink> =
        moshi.adapter(VehicleTypeLink::class.java,
            emptySet(),
            "vehicletype")

    @Volatile
    private var constructorRef: Constructor<BikeShareVehicleLinks>? = null

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("BikeShareVehicleLinks").append(')') }

    override fun fromJson(reader: JsonReader): BikeShareVehicleLinks {
        var scheme: Link? = null
        var vehicletype: VehicleTypeLink? = null
        var self: Link? = null
        // All bits start set ("use default"); bit 0 is cleared when scheme is read and bit 1 when
        // vehicletype is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // scheme
                    scheme = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheme",
                        "scheme", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // vehicletype
                    vehicletype = vehicleTypeLinkAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vehicletype",
                    "vehicletype", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // self
                    self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
                        reader)
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so both keys were read with non-null values
        // and the casts below hold.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val result = BikeShareVehicleLinks(
                scheme = scheme as Link,
                vehicletype = vehicletype as VehicleTypeLink
            )
            // When "self" is absent, the value the new object already has is kept.
            result.self = self ?: result.self
            return result
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<BikeShareVehicleLinks> = this.constructorRef ?:
            BikeShareVehicleLinks::class.java.getDeclaredConstructor(Link::class.java,
                VehicleTypeLink::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: with only "vehicletype" present, the mask is -1 and not 2 = 0xFFFFFFFD; bit
            // 0 is still set, so the constructor uses its default Link("") in place of the null
            // scheme.
            val result = localConstructor.newInstance(
                scheme,
                vehicletype,
                mask0,
                null
            )
            result.self = self ?: result.self
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: BikeShareVehicleLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("scheme")
        linkAdapter.toJson(writer, value_.scheme)
        writer.name("vehicletype")
        vehicleTypeLinkAdapter.toJson(writer, value_.vehicletype)
        writer.name("self")
        // self is written even though fromJson sets it outside the constructor, so it survives a
        // round trip.
        linkAdapter.toJson(writer, value_.self)
        writer.endObject()
    }
}
