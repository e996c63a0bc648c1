/*
 * Converts between JSON objects and VehicleEmbeds with Moshi, passing each of the six members to a
 * nested adapter obtained from the Moshi instance at construction. Reading walks the object's
 * names and fills local variables. It clears one bit in a mask for each member found, then picks
 * the plain constructor when every member was present, or otherwise the synthetic defaults
 * constructor, looked up once by reflection and cached. Writing emits all six names in a fixed
 * order through the same nested adapters. Only meta rejects an explicit JSON null; the other
 * members accept it.
 */
package com.fensanix.api

import com.fensanix.api.model.Operator
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.LineBrand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleEmbeds>() {
    /**
     * Name table matched by selectName; each name's position is both the index handled in fromJson
     * and the bit index in mask0, so reordering it must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "line",
            "operator",
            "brand",
            "meta",
            "occupancy",
            "livery")

    private val nullableLineAdapter: JsonAdapter<Line?> = moshi.adapter<Line?>(Line::class.java,
            emptySet(), "line")

    private val nullableOperatorAdapter: JsonAdapter<Operator?> = moshi.adapter<Operator?>(
            Operator::class.java, emptySet(),
            "operator")

    private val nullableLineBrandAdapter: JsonAdapter<LineBrand?> = moshi.adapter<LineBrand?>(
            LineBrand::class.java,
            emptySet(), "brand")

    /**
     * Typed as a Map of String to Any, which Moshi reads into nested maps, lists, strings,
     * numbers, booleans and nulls; fromJson requires the map itself to be non-null.
     */
    private val mapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java),
            emptySet(),
            "meta")

    private val nullableVehicleOccupancyAdapter: JsonAdapter<VehicleOccupancy?> = moshi.adapter<VehicleOccupancy?>(
            VehicleOccupancy::class.java, emptySet(), "occupancy")

    private val nullableVehicleLiveryAdapter: JsonAdapter<VehicleLivery?> = moshi.adapter<VehicleLivery?>(
            VehicleLivery::class.java, emptySet(), "livery")

    /**
     * Cached reflective handle to the defaults constructor, filled on first use; concurrent first
     * calls may each look it up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VehicleEmbeds>? = null

    override fun toString(): String {
        return StringBuilder(35)
                .append("GeneratedJsonAdapter(").append("VehicleEmbeds")
                .append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): VehicleEmbeds {
        reader.beginObject()
        var line: Line? = null
        var operator: Operator? = null
        var brand: LineBrand? = null
        // Starts with all 32 bits set; bits 0 to 5 stand for line, operator, brand, meta,
        // occupancy and livery, and a cleared bit means that member appeared in the JSON.
        var mask0 = -1
        var meta: Map<String, Any?>? = null
        var occupancy: VehicleOccupancy? = null
        var livery: VehicleLivery? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    line = nullableLineAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    operator = nullableOperatorAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    brand = nullableLineBrandAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    meta = mapOfStringNullableAnyAdapter.fromJson(reader)
                    // An explicit null for meta fails here, while a missing meta only leaves bit 3
                    // set.
                    if (meta == null) {
                        throw Util.unexpectedNull("meta", "meta", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    occupancy = nullableVehicleOccupancyAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    livery = nullableVehicleLiveryAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -64, the value left once all six low bits are cleared. For JSON holding
        // only line and meta, mask0 goes from -1 to -2 to -10, so the reflective branch runs.
        return if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            VehicleEmbeds(
                    line,
                    operator,
                    brand,
                    meta!!,
                    occupancy,
                    livery)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<VehicleEmbeds> = this.constructorRef ?:
            VehicleEmbeds::class.java.getDeclaredConstructor(Line::class.java,
                    Operator::class.java,
                    LineBrand::class.java,
                    Map::class.java,
                    VehicleOccupancy::class.java,
                    VehicleLivery::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The bits still set in mask0 tell the synthetic constructor which parameters take
            // their declared defaults, and meta may be null here only when it was missing; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                    line,
                    operator,
                    brand,
                    meta,
                    occupancy,
                    livery,
                    mask0,
                    /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VehicleEmbeds?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even for null members; whether those nulls appear in the output is
        // left to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("line")
        nullableLineAdapter.toJson(writer, value_.line)
        writer.name("operator")
        nullableOperatorAdapter.toJson(writer, value_.operator)
        writer.name("brand")
        nullableLineBrandAdapter.toJson(writer, value_.brand)
        writer.name("meta")
        mapOfStringNullableAnyAdapter.toJson(writer, value_.meta)
        writer.name("occupancy")
        nullableVehicleOccupancyAdapter.toJson(writer, value_.occupancy)
        writer.name("livery")
        nullableVehicleLiveryAdapter.toJson(writer, value_.livery)
        writer.endObject()
    }
}
