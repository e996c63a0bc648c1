/*
 * Converts BikeShareVehicle to and from a JSON object with the keys "id", "location" and "_links",
 * handing each value to an adapter taken from the given Moshi instance. fromJson accepts the keys
 * in any order and skips unknown ones. It uses a bit mask to record whether links, the only
 * defaulted parameter it tracks, was present. It then calls either the plain constructor or a
 * reflective defaults constructor, which it caches in constructorRef. toJson always writes all
 * three keys in a fixed order.
 */
package com.fensanix.features.explore.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.Point

class BikeShareVehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BikeShareVehicle>() {
    /**
     * The position of each name here is the index selectName returns, so it must stay in step with
     * the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "location", "_links")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val pointAdapter: JsonAdapter<Point> = moshi.adapter(Point::class.java, emptySet(),
        "location")

    private val bikeShareVehicleLinksAdapter: JsonAdapter<BikeShareVehicleLinks> =
        moshi.adapter(BikeShareVehicleLinks::class.java, emptySet(), "links")

    /**
     * Volatile so a constructor looked up on one thread is visible to the others; if two threads
     * race, the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<BikeShareVehicle>? = null

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("BikeShareVehicle").append(')') }

    override fun fromJson(reader: JsonReader): BikeShareVehicle {
        var id: String? = null
        var location: Point? = null
        var links: BikeShareVehicleLinks? = null
        // Every bit starts set, meaning "use the default"; bit 2 (value 4) belongs to links and is
        // cleared once links is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // location
                    location = pointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
                        "location", reader)
                }
                2 -> {
                    // links
                    links = bikeShareVehicleLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
                        "_links", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With links read, the mask is -1 and not 4 = 0xFFFFFFFB, so this path runs only when
        // "_links" was present; id and location have no default bit and are checked for null
        // instead.
        if (mask0 == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return BikeShareVehicle(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                location = location ?: throw Util.missingProperty("location", "location", reader),
                links = links as BikeShareVehicleLinks
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BikeShareVehicle> = this.constructorRef ?:
            BikeShareVehicle::class.java.getDeclaredConstructor(String::class.java, Point::class.java,
                BikeShareVehicleLinks::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the synthetic constructor: the three values, the mask, and a null
            // marker. For example, with no "_links" the mask stays -1, bit 2 is set, and the null
            // links argument is replaced by the constructor's default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                location ?: throw Util.missingProperty("location", "location", reader),
                links,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BikeShareVehicle?) {
        // Null values are rejected here, not written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("location")
        pointAdapter.toJson(writer, value_.location)
        writer.name("_links")
        bikeShareVehicleLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
