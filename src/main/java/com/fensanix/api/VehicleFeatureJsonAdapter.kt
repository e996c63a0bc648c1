/*
 * Maps a JSON feature object onto VehicleFeature: geometry becomes location, properties stays
 * properties, and _embedded becomes embeds, each decoded by a nested adapter from the given Moshi.
 * fromJson rejects an explicit null for any of the three. It tracks which names appeared in a
 * three-bit mask and calls the constructor directly when all three did. Otherwise it uses the
 * synthetic defaults constructor, looked up once by reflection and cached in constructorRef.
 * toJson writes the three members back under their JSON spellings.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.Point

class VehicleFeatureJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleFeature>() {
    private val options: JsonReader.Options = JsonReader.Options.of("geometry",
            "properties",
            "_embedded")

    /**
     * Labelled with the property name location rather than the JSON name geometry, matching the
     * pair passed to unexpectedNull in fromJson.
     */
    private val pointAdapter: JsonAdapter<Point> = moshi.adapter<Point>(Point::class.java,
            emptySet(), "location")

    private val vehicleFeaturePropertiesAdapter: JsonAdapter<VehicleFeatureProperties> =
            moshi.adapter<VehicleFeatureProperties>(VehicleFeatureProperties::class.java,
            emptySet(), "properties")

    private val vehicleFeatureEmbedsAdapter: JsonAdapter<VehicleFeatureEmbeds> =
        moshi.adapter<VehicleFeatureEmbeds>(VehicleFeatureEmbeds::class.java,
            emptySet(), "embeds")

    @Volatile
    private var constructorRef: Constructor<VehicleFeature>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("VehicleFeature")
        append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleFeature {
        reader.beginObject()
        var point: Point? = null
        var properties: VehicleFeatureProperties? = null
        var embeds: VehicleFeatureEmbeds? = null
        // Bits 0, 1 and 2 stand for geometry, properties and _embedded, and each is cleared only
        // after a non-null value has been read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    point = pointAdapter.fromJson(reader)
                    if (point == null) {
                        throw Util.unexpectedNull("location", "geometry", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    properties = vehicleFeaturePropertiesAdapter.fromJson(reader)
                    if (properties == null) {
                        throw Util.unexpectedNull("properties", "properties", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    embeds = vehicleFeatureEmbedsAdapter.fromJson(reader)
                    if (embeds == null) {
                        throw Util.unexpectedNull("embeds", "_embedded", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the three low bits cleared, and the !! calls cannot fail because every
        // cleared bit implies a non-null value. If only _embedded is missing, mask0 ends at -4,
        // and bit 2 stays set so the synthetic constructor is asked to use the default for embeds.
        return if (mask0 == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            VehicleFeature(point!!, properties!!, embeds!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<VehicleFeature> = this.constructorRef ?:
            VehicleFeature::class.java.getDeclaredConstructor(Point::class.java,
                    VehicleFeatureProperties::class.java,
                    VehicleFeatureEmbeds::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
            // Missing members arrive as null with their bit still set in mask0; the final null
            // fills the synthetic constructor's marker parameter.
            localConstructor.newInstance(
                    point,
                    properties,
                    embeds,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VehicleFeature?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geometry")
        pointAdapter.toJson(writer, value_.location)
        writer.name("properties")
        vehicleFeaturePropertiesAdapter.toJson(writer, value_.properties)
        writer.name("_embedded")
        vehicleFeatureEmbedsAdapter.toJson(writer, value_.embeds)
        writer.endObject()
    }
}
