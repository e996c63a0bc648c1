/*
 * Reads and writes a BikeShareStation as a JSON object through Moshi, handing each field to an
 * adapter for its type. fromJson matches names against the options table by index. It rejects
 * explicit nulls and missing required fields, and it ignores unknown names. Only _links may be
 * absent: a bit mask records whether it was seen, and fromJson then calls either the constructor
 * directly or a defaults-aware constructor that is found by reflection and cached. toJson writes
 * all five fields in a fixed order, which fromJson can read back.
 */
package com.fensanix.features.explore.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.Point

class BikeShareStationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<BikeShareStation>() {

    /**
     * Selector indices follow this order: 0 id, 1 name, 2 location, 3 capacity, 4 _links. The when
     * branches in fromJson rely on these numbers, so reordering the names here means renumbering
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "location",
            "capacity",
            "_links")

    /**
     * This adapter is shared by id and name; the last argument only labels the property in error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val pointAdapter: JsonAdapter<Point> = moshi.adapter<Point>(Point::class.java,
            emptySet(), "location")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "capacity")

    private val bikeShareStationLinksAdapter: JsonAdapter<BikeShareStationLinks> =
            moshi.adapter<BikeShareStationLinks>(BikeShareStationLinks::class.java, emptySet(), "links")

    /**
     * Holds the reflective constructor after its first lookup; it is volatile so that a value
     * stored by one thread is visible to other threads parsing later stations.
     */
    @Volatile
    private var constructorRef:
            Constructor<BikeShareStation>? = null

    override fun fromJson(reader: JsonReader): BikeShareStation {
        var id: String? = null
        var name: String? = null
        var location: Point? = null
        // Kept as a nullable Int so that an absent capacity can be told apart from a real 0.
        var capacity: Int? = null
        var links: BikeShareStationLinks? = null
        // Bits still set in mask0 mark parameters that fall back to their default values
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    0 -> {
                        id = stringAdapter.fromJson(reader)
                        if (id == null) {
                            throw Util.unexpectedNull("id", "id", reader)
                        }
                    }
                    1 -> {
                        name = stringAdapter.fromJson(reader)
                        if (name == null) {
                            throw Util.unexpectedNull("name", "name", reader)
                        }
                    }
                    2 -> {
                        location = pointAdapter.fromJson(reader)
                        if (location == null) {
                            throw Util.unexpectedNull("location", "location", reader)
                        }
                    }
                    3 -> {
                        capacity = intAdapter.fromJson(reader)
                        if (capacity == null) {
                            throw Util.unexpectedNull("capacity", "capacity", reader)
                        }
                    }
                    4 -> {
                        links = bikeShareStationLinksAdapter.fromJson(reader)
                        if (links == null) {
                            throw Util.unexpectedNull("links", "_links", reader)
                        }
                        // Clearing bit 4 (value 16) marks the fifth constructor parameter as
                        // supplied: -1 and -17 leaves every bit but that one set.
                        mask0 = mask0 and -17
                    }
                    -1 -> {
                        // Names not in options are skipped together with their values, so parsing
                        // continues past extra fields.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
        }
        reader.endObject()
        // mask0 equals -17 only when _links was read, so every argument is known and the plain
        // constructor is enough. links cannot be null here, because a null value throws before the
        // mask changes.
        if (mask0 == -17) {
            return BikeShareStation(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                location ?: throw Util.missingProperty("location", "location", reader),
                capacity
                        ?: throw Util.missingProperty("capacity", "capacity", reader),
                links as BikeShareStationLinks
            )
        } else {
            // This branch runs when _links was absent. Bit 4 is still set in mask0, which tells
            // the constructor to use its own default for links, and the trailing null fills the
            // marker parameter.
            @Suppress("UNCHECKED_CAST")
            var localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                localConstructorRef =
                        BikeShareStation::class.java.getDeclaredConstructor(
                                String::class.java,
                                String::class.java,
                                Point::class.java,
                                Int::class.javaPrimitiveType,
                                BikeShareStationLinks::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            // The required fields are still checked here, so a missing id, name, location or
            // capacity throws before any object is built.
            val result = localConstructorRef.newInstance(
                    id
                            ?: throw Util.missingProperty("id", "id", reader),
                    name
                            ?: throw Util.missingProperty("name", "name", reader),
                    location
                            ?: throw Util.missingProperty("location", "location", reader),
                    capacity
                            ?: throw Util.missingProperty("capacity", "capacity", reader),
                    links,
                    mask0,
                    null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: BikeShareStation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("location")
        pointAdapter.toJson(writer, value_.location)
        writer.name("capacity")
        intAdapter.toJson(writer, value_.capacity)
        writer.name("_links")
        bikeShareStationLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of the result: 21 characters for the prefix, 16 for the class
        // name and 1 for the bracket.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("BikeShareStation").append(')')
        }
    }
}
