/*
 * Converts Vehicle to and from a JSON object with the keys id, operator, direction, destination,
 * _links and _embedded; the last two map to the links and embeds properties. fromJson accepts the
 * keys in any order. It decodes the strings with one shared adapter and the two nested objects
 * with the VehicleLinks and VehicleEmbeds adapters, and records in a bit mask which keys appeared.
 * When all six are present it calls the constructor directly; otherwise a reflectively found
 * defaults constructor receives the mask. toJson writes every property back under the same keys.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vehicle>() {
    /**
     * The index order here drives the branch numbers in fromJson; _links and _embedded are the
     * wire names, not the property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "operator", "direction",
            "destination", "_links", "_embedded")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val vehicleLinksAdapter: JsonAdapter<VehicleLinks> =
            moshi.adapter(VehicleLinks::class.java, emptySet(), "links")

    private val vehicleEmbedsAdapter: JsonAdapter<VehicleEmbeds> =
            moshi.adapter(VehicleEmbeds::class.java, emptySet(), "embeds")

    /**
     * Filled on the first fromJson call that misses a key, then reused by every later call.
     */
    @Volatile
    private var constructorRef: Constructor<Vehicle>? = null

    /**
     * 29 is 21 prefix characters, plus 7 for Vehicle, plus 1 closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Vehicle").append(')') }

    override fun fromJson(reader: JsonReader): Vehicle {
        var id: String? = null
        var operator: String? = null
        var direction: String? = null
        var destination: String? = null
        var links: VehicleLinks? = null
        var embeds: VehicleEmbeds? = null
        // Bits 1, 2, 4, 8, 16 and 32 stand for id, operator, direction, destination, links and
        // embeds; each bit is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    operator = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator_",
                            "operator", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction",
                            "direction", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    destination = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("destination", "destination", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    // unexpectedNull receives both the property name and the JSON key, so the
                    // error names _links as it appears in the input.
                    links = vehicleLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
                            "_links", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    embeds = vehicleEmbedsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embeds",
                            "_embedded", reader)
                    mask0 = mask0 and (32.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unlisted keys are skipped whole, nested content included, so they never
                    // reach the constructor.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input missing only _embedded ends with mask0 at 0xffffffe0, so the else
        // branch runs with bit 32 set and embeds takes its default.
        return if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Vehicle(
                id!!,
                operator!!,
                direction!!,
                destination!!,
                links!!,
                embeds!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    Vehicle::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, VehicleLinks::class.java, VehicleEmbeds::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it }
            // The marker is passed as null; properties that were absent arrive as null and are
            // replaced by defaults wherever their bit is set.
            localConstructor.newInstance(
                id,
                operator,
                direction,
                destination,
                links,
                embeds,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Vehicle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("operator")
        stringAdapter.toJson(writer, value_.operator)

        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)

        writer.name("destination")
        stringAdapter.toJson(writer, value_.destination)

        // Nested objects go through their own adapters, so VehicleLinks is written under its @Json
        // key names.
        writer.name("_links")
        vehicleLinksAdapter.toJson(writer, value_.links)

        writer.name("_embedded")
        vehicleEmbedsAdapter.toJson(writer, value_.embeds)

        writer.endObject()
    }
}
