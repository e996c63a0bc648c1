/*
 * Reads and writes BikeShareStationLinks as JSON through Moshi. fromJson records in a bit mask
 * which of the two constructor fields, scheme and vehicletype, appeared. If both did, it calls the
 * constructor directly; otherwise it calls a reflective defaults-aware constructor cached in
 * constructorRef. The self link is not a constructor parameter, so both paths assign it after
 * construction. toJson always writes scheme, vehicletype and self.
 */
package com.fensanix.features.explore.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

class BikeShareStationLinksJsonAdapter(
        moshi: Moshi
) : JsonAdapter<BikeShareStationLinks>() {

    /**
     * Indices 0 scheme, 1 vehicletype and 2 self match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scheme",
            "vehicletype",
            "self")

    /**
     * This adapter serves both scheme and self, which share the Link type.
     */
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java,
            emptySet(), "scheme")

    private val arrayListOfVehicleTypeLinkAdapter:
            JsonAdapter<ArrayList<VehicleTypeLink>> =
            moshi.adapter<ArrayList<VehicleTypeLink>>(Types.newParameterizedType(ArrayList::class.java,
                    VehicleTypeLink::class.java), emptySet(), "vehicletype")

    @Volatile
    private var constructorRef:
            Constructor<BikeShareStationLinks>? = null

    override fun fromJson(reader: JsonReader): BikeShareStationLinks {
        var scheme: Link? = null
        var vehicletype: ArrayList<VehicleTypeLink>? = null
        var self: Link? = null
        // Bits still set in mask0 mark parameters that fall back to their default values
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    0 -> {
                        scheme = linkAdapter.fromJson(reader)
                        if (scheme == null) {
                            throw Util.unexpectedNull("scheme", "scheme", reader)
                        }
                        // Bit 0 (value 1) tracks scheme and bit 1 (value 2) tracks vehicletype; -1
                        // and -2 and -3 gives -4, the value checked after the loop.
                        mask0 = mask0 and -2
                    }
                    1 -> {
                        vehicletype = arrayListOfVehicleTypeLinkAdapter.fromJson(reader)
                        if (vehicletype == null) {
                            throw Util.unexpectedNull("vehicletype", "vehicletype", reader)
                        }
                        mask0 = mask0 and -3
                    }
                    2 -> {
                        self = linkAdapter.fromJson(reader)
                        if (self == null) {
                            throw Util.unexpectedNull("self", "self", reader)
                        }
                    }
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                }
        }
        reader.endObject()
        // -4 means both bits were cleared. If only scheme appeared, mask0 stays -2 and bit 1 stays
        // set, so the reflective constructor falls back to the empty ArrayList default for
        // vehicletype.
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return BikeShareStationLinks(
                    scheme as Link,
                    vehicletype as ArrayList<VehicleTypeLink>
            ).apply {
                // Keeps the self value already on the object when the JSON had no self entry.
                this.self = self ?: this.self
            }
        } else {
            // The reflective lookup runs only while constructorRef is empty; later reads reuse the
            // stored constructor.
            @Suppress("UNCHECKED_CAST")
            var localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                localConstructorRef =
                        BikeShareStationLinks::class.java.getDeclaredConstructor(
                                Link::class.java,
                                ArrayList::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            val result = localConstructorRef.newInstance(
                    scheme,
                    vehicletype,
                    mask0,
                    null).apply {
                        this.self = self ?: this.self
            }
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: BikeShareStationLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheme")
        linkAdapter.toJson(writer, value_.scheme)
        writer.name("vehicletype")
        arrayListOfVehicleTypeLinkAdapter.toJson(writer, value_.vehicletype)
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length of the result: 21 characters for the prefix, 21 for the class
        // name and 1 for the bracket.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("BikeShareStationLinks").append(')')
        }
    }
}
