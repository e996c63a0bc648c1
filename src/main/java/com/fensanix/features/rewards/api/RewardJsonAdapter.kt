/*
 * Converts Reward objects to and from JSON objects keyed as "uuid", "title", "body",
 * "field_location", "field_lead_image", "field_website", "field_business", "translations" and
 * "videos", handing each list to a Moshi adapter for its element type. fromJson reads whatever
 * keys appear into locals and tracks the seven constructor lists in a bitmask. It then builds the
 * Reward with either the plain constructor or Kotlin's synthetic defaults constructor, cached
 * after first lookup. The remaining two lists are assigned afterwards. toJson writes all nine keys
 * in a fixed order.
 */
package com.fensanix.features.rewards.api

import com.fensanix.features.attractions.api.WhatsOnImage
import com.fensanix.features.attractions.api.WhatsOnUri
import com.fensanix.features.common.api.ContentLanguage
import com.fensanix.features.common.api.StringValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.Point

class RewardJsonAdapter(moshi: Moshi) : JsonAdapter<Reward>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "title", "body",
            "field_location", "field_lead_image", "field_website", "field_business", "translations",
            "videos")

    /**
     * One StringValue list adapter serves "uuid", "title", "body" and "field_business"; the "uuid"
     * label is only the name passed to Moshi's adapter lookup.
     */
    private val arrayListOfStringValueAdapter: JsonAdapter<ArrayList<StringValue>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, StringValue::class.java),
            emptySet(), "uuid")

    private val arrayListOfPointAdapter: JsonAdapter<ArrayList<Point>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Point::class.java), emptySet(),
            "locations")

    private val arrayListOfWhatsOnImageAdapter: JsonAdapter<ArrayList<WhatsOnImage>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WhatsOnImage::class.java),
            emptySet(), "images")

    private val arrayListOfWhatsOnUriAdapter: JsonAdapter<ArrayList<WhatsOnUri>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WhatsOnUri::class.java),
                    emptySet(), "websites")

    private val arrayListOfContentLanguageAdapter:
            JsonAdapter<ArrayList<ContentLanguage>> = moshi.adapter(
        Types.newParameterizedType(ArrayList::class.java, ContentLanguage::class.java), emptySet(),
        "translations")

    /**
     * Holds the reflectively found defaults constructor so that getDeclaredConstructor runs only
     * until a lookup has been stored; volatile makes the stored reference visible to other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<Reward>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Reward").append(')')
    }

    override fun fromJson(reader: JsonReader): Reward {
        var uuid: ArrayList<StringValue>? = null
        var titles: ArrayList<StringValue>? = null
        var bodies: ArrayList<StringValue>? = null
        var locations: ArrayList<Point>? = null
        var images: ArrayList<WhatsOnImage>? = null
        var websites: ArrayList<WhatsOnUri>? = null
        var business: ArrayList<StringValue>? = null
        var translations: ArrayList<ContentLanguage>? = null
        var videos: ArrayList<WhatsOnUri>? = null

        // Starts with every bit set; bits 0 to 6 are cleared as the seven constructor lists
        // arrive, and any bit left set later asks for that parameter's default value.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any key throws rather than falling back to a default; a
                    // repeated key simply overwrites the earlier value.
                    uuid = arrayListOfStringValueAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    titles = arrayListOfStringValueAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("titles", "title", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    bodies = arrayListOfStringValueAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("bodies", "body", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    locations = arrayListOfPointAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("locations", "field_location", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    images = arrayListOfWhatsOnImageAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("images", "field_lead_image", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    websites = arrayListOfWhatsOnUriAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("websites", "field_website", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    business = arrayListOfStringValueAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("business", "field_business", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    // translations and videos are not constructor parameters, so they clear no
                    // mask bit.
                    translations = arrayListOfContentLanguageAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("translations", "translations", reader)
                }
                8 -> videos = arrayListOfWhatsOnUriAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videos", "videos", reader)
            }
        }
        reader.endObject()
        // All seven constructor fields were present, so the plain constructor can be used
        val result = if (mask == 0xffffff80.toInt()) {
            Reward(uuid as ArrayList<StringValue>, titles as ArrayList<StringValue>,
                    bodies as ArrayList<StringValue>, locations as ArrayList<Point>,
                    images as ArrayList<WhatsOnImage>, websites as ArrayList<WhatsOnUri>,
                    business as ArrayList<StringValue>)
        } else {
            // Reached when some constructor key was missing. For example, with only "uuid" and
            // "title" read, mask is -1 & ~1 & ~2 = 0xfffffffc; bits 2 to 6 stay set, so body,
            // locations, images, websites and business get their defaults.
            val localConstructor: Constructor<Reward> = this.constructorRef
                    ?: Reward::class.java.getDeclaredConstructor(ArrayList::class.java,
                    ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
                    ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .apply {
                                this@RewardJsonAdapter.constructorRef = this
                            }
            // The trailing null fills the marker parameter that the synthetic constructor's
            // signature requires.
            localConstructor.newInstance(uuid, titles, bodies, locations, images, websites, business,
                    mask, null)
        }

        // An absent key leaves the value the new Reward already holds instead of replacing it.
        result.apply{
            this.translations = translations ?: this.translations
            this.videos = videos ?: this.videos
        }

        return result
    }

    /**
     * Every field is written, with no key skipped.
     */
    override fun toJson(writer: JsonWriter, value_: Reward?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        arrayListOfStringValueAdapter.toJson(writer, value_.uuid)
        writer.name("title")
        arrayListOfStringValueAdapter.toJson(writer, value_.titles)
        writer.name("body")
        arrayListOfStringValueAdapter.toJson(writer, value_.bodies)
        writer.name("field_location")
        arrayListOfPointAdapter.toJson(writer, value_.locations)
        writer.name("field_lead_image")
        arrayListOfWhatsOnImageAdapter.toJson(writer, value_.images)
        writer.name("field_website")
        arrayListOfWhatsOnUriAdapter.toJson(writer, value_.websites)
        writer.name("field_business")
        arrayListOfStringValueAdapter.toJson(writer, value_.business)
        writer.name("translations")
        arrayListOfContentLanguageAdapter.toJson(writer, value_.translations)
        writer.name("videos")
        arrayListOfWhatsOnUriAdapter.toJson(writer, value_.videos)
        writer.endObject()
    }
}
