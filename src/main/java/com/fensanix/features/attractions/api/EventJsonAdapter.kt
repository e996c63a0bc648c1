/*
 * Converts between the JSON form of an event and the Event class using Moshi, reading and writing
 * fifteen named properties. Each property's value is handed to a child adapter obtained from the
 * Moshi instance at construction, and properties of the same type share one adapter. Reading walks
 * the object once and matches keys against a fixed option table. It rejects JSON null for every
 * property except attraction and records in a bit mask which keys were seen. That mask picks
 * between the plain constructor and a cached reflective constructor that fills absent properties
 * from Event's defaults, while writing emits the same fifteen keys so the output can be read back.
 */
package com.fensanix.features.attractions.api

import com.fensanix.features.common.api.BooleanValue
import com.fensanix.features.common.api.ContentLanguage
import com.fensanix.features.common.api.StringValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects
import net.callumtaylor.geojson.Point

class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {

    /**
     * The position of each name here is the index selectName returns, and fromJson maps index n
     * both to its when branch and to the bit it clears in mask0 (1 shl n). Reordering or inserting
     * a name therefore means updating the branches and bit constants together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "uuid", "title", "body", "field_location", "field_lead_image",
            "field_website", "field_video_link", "translations", "field_price_from",
            "field_date_from", "field_date_to", "field_location_attraction",
            "attraction", "field_location_use_custom", "field_location_alternate"
        )

    /**
     * Shared by the five properties that hold lists of StringValue: uuid, title, body,
     * field_price_from and field_location_alternate. The last argument is only the name Moshi
     * reports if it cannot find an adapter for this type.
     */
    private val arrayListOfStringValueAdapter: JsonAdapter<ArrayList<StringValue>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, StringValue::class.java),
            emptySet(),
            "uuid"
        )

    /**
     * Reads and writes field_location as a list of GeoJSON points.
     */
    private val arrayListOfPointAdapter: JsonAdapter<ArrayList<Point>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, Point::class.java),
            emptySet(),
            "locations"
        )

    private val arrayListOfWhatsOnImageAdapter: JsonAdapter<ArrayList<WhatsOnImage>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, WhatsOnImage::class.java),
            emptySet(),
            "images"
        )

    /**
     * Serves both field_website and field_video_link, since both hold lists of WhatsOnUri.
     */
    private val arrayListOfWhatsOnUriAdapter: JsonAdapter<ArrayList<WhatsOnUri>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, WhatsOnUri::class.java),
            emptySet(),
            "websites"
        )

    private val arrayListOfContentLanguageAdapter: JsonAdapter<ArrayList<ContentLanguage>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, ContentLanguage::class.java),
            emptySet(),
            "translations"
        )

    /**
     * Serves both field_date_from and field_date_to.
     */
    private val arrayListOfWhatsOnLocalDateAdapter: JsonAdapter<ArrayList<WhatsOnLocalDate>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, WhatsOnLocalDate::class.java),
            emptySet(),
            "datesFrom"
        )

    private val arrayListOfWhatsOnUrlAdapter: JsonAdapter<ArrayList<WhatsOnUrl>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, WhatsOnUrl::class.java),
            emptySet(),
            "attractionLinks"
        )

    /**
     * The only child adapter typed as nullable, matching the one property that fromJson accepts as
     * JSON null.
     */
    private val nullableAttractionAdapter: JsonAdapter<Attraction?> =
        moshi.adapter(Attraction::class.java, emptySet(), "attraction")

    private val arrayListOfBooleanValueAdapter: JsonAdapter<ArrayList<BooleanValue>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, BooleanValue::class.java),
            emptySet(),
            "locationCustom"
        )

    /**
     * Holds the defaults-filling constructor once fromJson first needs it; it stays null until
     * then. Volatile makes a stored reference visible to other threads, and if two threads race,
     * each looks it up and stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Event>? = null

    override fun toString(): String {
        // The capacity of 27 equals the length of the finished text, GeneratedJsonAdapter(Event).
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Event").append(')')
        }
    }

    /**
     * Reads one JSON object into an Event. It throws if the reader is not positioned at an object
     * or if any of the fourteen list properties is JSON null.
     */
    override fun fromJson(reader: JsonReader): Event {
        reader.beginObject()
        var uuid: ArrayList<StringValue>? = null
        var titles: ArrayList<StringValue>? = null
        var bodies: ArrayList<StringValue>? = null
        var locations: ArrayList<Point>? = null
        var images: ArrayList<WhatsOnImage>? = null
        var websites: ArrayList<WhatsOnUri>? = null
        var videos: ArrayList<WhatsOnUri>? = null
        var translations: ArrayList<ContentLanguage>? = null
        var prices: ArrayList<StringValue>? = null
        var datesFrom: ArrayList<WhatsOnLocalDate>? = null
        var datesTo: ArrayList<WhatsOnLocalDate>? = null
        var attractionLinks: ArrayList<WhatsOnUrl>? = null
        var attraction: Attraction? = null
        var locationCustom: ArrayList<BooleanValue>? = null
        var locationAlternate: ArrayList<StringValue>? = null
        // Starts with all 32 bits set, and each property read clears its own bit, so a bit still
        // set at the end marks a key that never appeared. Only the low fifteen bits stand for
        // properties.
        var mask0 = -1

        while (reader.hasNext()) {
            // A key that appears twice is read twice: the later value overwrites the earlier one,
            // and its bit simply stays cleared.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null here reaches the null check and throws through Util.unexpectedNull,
                // which names both the Kotlin property and the JSON key. The same pattern holds
                // for every list property below.
                0 -> { uuid = arrayListOfStringValueAdapter.fromJson(reader)
                    if (uuid == null) throw Util.unexpectedNull("uuid", "uuid", reader)
                    mask0 = mask0 and 0x00000001.inv() }
                1 -> { titles = arrayListOfStringValueAdapter.fromJson(reader)
                    if (titles == null) throw Util.unexpectedNull("titles", "title", reader)
                    mask0 = mask0 and 0x00000002.inv() }
                2 -> { bodies = arrayListOfStringValueAdapter.fromJson(reader)
                    if (bodies == null) throw Util.unexpectedNull("bodies", "body", reader)
                    mask0 = mask0 and 0x00000004.inv() }
                3 -> { locations = arrayListOfPointAdapter.fromJson(reader)
                    if (locations == null) throw Util.unexpectedNull("locations", "field_location", reader)
                    mask0 = mask0 and 0x00000008.inv() }
                4 -> { images = arrayListOfWhatsOnImageAdapter.fromJson(reader)
                    if (images == null) throw Util.unexpectedNull("images", "field_lead_image", reader)
                    mask0 = mask0 and 0x00000010.inv() }
                5 -> { websites = arrayListOfWhatsOnUriAdapter.fromJson(reader)
                    if (websites == null) throw Util.unexpectedNull("websites", "field_website", reader)
                    mask0 = mask0 and 0x00000020.inv() }
                6 -> { videos = arrayListOfWhatsOnUriAdapter.fromJson(reader)
                    if (videos == null) throw Util.unexpectedNull("videos", "field_video_link", reader)
                    mask0 = mask0 and 0x00000040.inv() }
                7 -> { translations = arrayListOfContentLanguageAdapter.fromJson(reader)
                    if (translations == null) throw Util.unexpectedNull("translations", "translations", reader)
                    mask0 = mask0 and 0x00000080.inv() }
                8 -> { prices = arrayListOfStringValueAdapter.fromJson(reader)
                    if (prices == null) throw Util.unexpectedNull("prices", "field_price_from", reader)
                    mask0 = mask0 and 0x00000100.inv() }
                9 -> { datesFrom = arrayListOfWhatsOnLocalDateAdapter.fromJson(reader)
                    if (datesFrom == null) throw Util.unexpectedNull("datesFrom", "field_date_from", reader)
                    mask0 = mask0 and 0x00000200.inv() }
                10 -> { datesTo = arrayListOfWhatsOnLocalDateAdapter.fromJson(reader)
                    if (datesTo == null) throw Util.unexpectedNull("datesTo", "field_date_to", reader)
                    mask0 = mask0 and 0x00000400.inv() }
                11 -> { attractionLinks = arrayListOfWhatsOnUrlAdapter.fromJson(reader)
                    if (attractionLinks == null) throw Util.unexpectedNull("attractionLinks", "field_location_attraction", reader)
                    mask0 = mask0 and 0x00000800.inv() }
                // There is no null check here. An explicit null is stored and still clears bit 12
                // (0x1000), so Event receives null. A missing key leaves the bit set and lets
                // Event's default apply instead.
                12 -> { attraction = nullableAttractionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv() }
                13 -> { locationCustom = arrayListOfBooleanValueAdapter.fromJson(reader)
                    if (locationCustom == null) throw Util.unexpectedNull("locationCustom", "field_location_use_custom", reader)
                    mask0 = mask0 and 0x00002000.inv() }
                14 -> { locationAlternate = arrayListOfStringValueAdapter.fromJson(reader)
                    if (locationAlternate == null) throw Util.unexpectedNull("locationAlternate", "field_location_alternate", reader)
                    mask0 = mask0 and 0x00004000.inv() }
            }
        }
        // Consumes the closing brace, after the loop has read every name and value inside it.
        reader.endObject()

        // All fifteen fields present: use the primary constructor, otherwise the synthetic defaults one.
        // requireNonNull has already thrown for a null, so the !! after each never fires.
        if (mask0 == 0x00007FFF.inv()) {
            // Branches 0 to 14 each clear one of bits 0 to 14, so -1 with 0x7FFF cleared equals
            // 0x7FFF.inv(). The attraction argument is passed without a check because that
            // property may be null.
            @Suppress("UNCHECKED_CAST")
            return Event(
                Objects.requireNonNull(uuid, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.common.api.StringValue>")!!,
                Objects.requireNonNull(titles, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.common.api.StringValue>")!!,
                Objects.requireNonNull(bodies, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.common.api.StringValue>")!!,
                Objects.requireNonNull(locations, "null cannot be cast to non-null type java.util.ArrayList<net.callumtaylor.geojson.Point>")!!,
                Objects.requireNonNull(images, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.attractions.api.WhatsOnImage>")!!,
                Objects.requireNonNull(websites, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.attractions.api.WhatsOnUri>")!!,
                Objects.requireNonNull(videos, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.attractions.api.WhatsOnUri>")!!,
                Objects.requireNonNull(translations, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.common.api.ContentLanguage>")!!,
                Objects.requireNonNull(prices, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.common.api.StringValue>")!!,
                Objects.requireNonNull(datesFrom, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.attractions.api.WhatsOnLocalDate>")!!,
                Objects.requireNonNull(datesTo, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.attractions.api.WhatsOnLocalDate>")!!,
                Objects.requireNonNull(attractionLinks, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.attractions.api.WhatsOnUrl>")!!,
                attraction,
                Objects.requireNonNull(locationCustom, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.common.api.BooleanValue>")!!,
                Objects.requireNonNull(locationAlternate, "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.common.api.StringValue>")!!
            )
        } else {
            // Example: a payload without field_video_link leaves bit 6 (0x40) set, so mask0 equals
            // 0x7FFF.inv() or 0x40 and execution takes this path.
            var ctor = constructorRef
            if (ctor == null) {
                // Looks up the constructor that takes the fifteen parameters plus an Int mask and
                // Kotlin's default-constructor marker type. This parameter list must track Event's
                // primary constructor exactly, or the lookup throws NoSuchMethodException.
                @Suppress("UNCHECKED_CAST")
                ctor = Event::class.java.getDeclaredConstructor(
                    ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
                    ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
                    ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
                    ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
                    Attraction::class.java, ArrayList::class.java, ArrayList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            }
            // Passes the still-null locals for absent keys along with mask0. The constructor uses
            // Event's default for each parameter whose bit is set and the given value otherwise,
            // and the trailing null fills the marker parameter.
            return ctor.newInstance(
                uuid, titles, bodies, locations, images, websites, videos, translations,
                prices, datesFrom, datesTo, attractionLinks, attraction, locationCustom,
                locationAlternate, mask0, null
            )
        }
    }

    /**
     * Writes every property under the same key names that fromJson reads, in options order, so
     * fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, value_: Event?) {
        // Rejects a null event outright rather than writing JSON null for it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid"); arrayListOfStringValueAdapter.toJson(writer, value_.uuid)
        writer.name("title"); arrayListOfStringValueAdapter.toJson(writer, value_.titles)
        writer.name("body"); arrayListOfStringValueAdapter.toJson(writer, value_.bodies)
        writer.name("field_location"); arrayListOfPointAdapter.toJson(writer, value_.locations)
        writer.name("field_lead_image"); arrayListOfWhatsOnImageAdapter.toJson(writer, value_.images)
        writer.name("field_website"); arrayListOfWhatsOnUriAdapter.toJson(writer, value_.websites)
        writer.name("field_video_link"); arrayListOfWhatsOnUriAdapter.toJson(writer, value_.videos)
        writer.name("translations"); arrayListOfContentLanguageAdapter.toJson(writer, value_.translations)
        writer.name("field_price_from"); arrayListOfStringValueAdapter.toJson(writer, value_.prices)
        writer.name("field_date_from"); arrayListOfWhatsOnLocalDateAdapter.toJson(writer, value_.datesFrom)
        writer.name("field_date_to"); arrayListOfWhatsOnLocalDateAdapter.toJson(writer, value_.datesTo)
        writer.name("field_location_attraction"); arrayListOfWhatsOnUrlAdapter.toJson(writer, value_.attractionLinks)
        // attraction is the only value that may be null here. What a null produces is left to
        // nullableAttractionAdapter and the writer's null settings.
        writer.name("attraction"); nullableAttractionAdapter.toJson(writer, value_.attraction)
        writer.name("field_location_use_custom"); arrayListOfBooleanValueAdapter.toJson(writer, value_.locationCustom)
        writer.name("field_location_alternate"); arrayListOfStringValueAdapter.toJson(writer, value_.locationAlternate)
        // Closes the object opened above; each name call before it is paired with exactly one
        // value write.
        writer.endObject()
    }
}
