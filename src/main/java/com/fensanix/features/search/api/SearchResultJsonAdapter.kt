/*
 * Converts SearchResult to and from JSON with Moshi, using one field adapter per property type
 * taken from the given Moshi instance. `fromJson` reads the keys in `options` and records in a
 * bitmask which of the seven appeared. If all appeared, it calls the primary constructor. If any
 * were missing, it calls Kotlin's defaults constructor so the missing ones take their declared
 * defaults. `toJson` writes all seven keys in a fixed order.
 */
package com.fensanix.features.search.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import net.callumtaylor.geojson.Point
import java.lang.reflect.Constructor

class SearchResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResult>() {
    /**
     * The position of each name here is what `selectName` returns, so the branch numbers in
     * `fromJson` must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "commonName",
            "localityName", "distance", "location", "_links")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "distance")

    private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java,
            emptySet(), "location")

    private val searchResultLinksAdapter: JsonAdapter<SearchResultLinks> =
            moshi.adapter(SearchResultLinks::class.java, emptySet(), "links")

    @Volatile
    private var constructorRef: Constructor<SearchResult>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SearchResult").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SearchResult? {
        var id: String? = null
        var type: String? = null
        var commonName: String? = null
        var localityName: String? = null
        var distance: String? = null
        var location: Point? = null
        var links: SearchResultLinks? = null
        // Starts with all bits set; each key found clears its own bit, from `id` at bit 0 to
        // `_links` at bit 6.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null property fails through
                    // `Util.unexpectedNull` rather than falling back to the default.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    commonName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("commonName", "commonName", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    localityName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("localityName", "localityName", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // `distance` and `location` accept JSON null, which is kept as null and still
                    // counts as present.
                    distance = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    location = nullablePointAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    links = searchResultLinksAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("links", "_links", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all seven keys were read, the low seven bits are clear, so the mask equals this
        // value and the plain constructor is used.
        return if (mask == 0xffffff80.toInt()) {
            SearchResult(
                    id = id as String,
                    type = type as String,
                    commonName = commonName as String,
                    localityName = localityName as String,
                    distance = distance,
                    location = location,
                    links = links as SearchResultLinks
            )
        } else {
            // Otherwise the defaults constructor receives the mask, and each set bit makes it
            // ignore the passed value and use the default. For example, a reply without `distance`
            // and `location` leaves bits 4 and 5 set, giving mask 0xffffffb0, and both properties
            // become null. The looked-up constructor is cached; concurrent first calls may each
            // look it up, but they store the same constructor.
            val localConstructor: Constructor<SearchResult> = this.constructorRef ?:
                    SearchResult::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Point::class.java, SearchResultLinks::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                    id,
                    type,
                    commonName,
                    localityName,
                    distance,
                    location,
                    links,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchResult?) {
        // Writing a null SearchResult is refused; wrapping the adapter with `nullSafe()` is how
        // nullable values get written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("commonName")
        stringAdapter.toJson(writer, value_.commonName)
        writer.name("localityName")
        stringAdapter.toJson(writer, value_.localityName)
        writer.name("distance")
        nullableStringAdapter.toJson(writer, value_.distance)
        writer.name("location")
        nullablePointAdapter.toJson(writer, value_.location)
        writer.name("_links")
        searchResultLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
