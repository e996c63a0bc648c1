/*
 * Converts between Stop objects and their JSON object form with Moshi, using one delegate adapter
 * for each value type, all taken from the Moshi instance when this adapter is built. fromJson
 * walks the object's keys and matches each against a fixed option list. It decodes the value with
 * the matching delegate and clears one bit of a mask to record that the key was present. At the
 * end the mask decides whether Stop's constructor is called directly or its default-argument
 * constructor is invoked through reflection, so that absent keys take Stop's own defaults. toJson
 * writes all ten keys in a fixed order.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import net.callumtaylor.geojson.Point
import java.lang.reflect.Constructor

class StopJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Stop>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson: position 6 is the JSON key "_links" for links, and position 8 is "href" for
     * _href.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("commonName",
            "localityName", "stopType", "indicator", "bearing", "atcoCode", "_links", "location", "href", "_nonce")

    /**
     * Shared by every non-null String property (commonName, stopType, atcoCode and _href), not
     * just commonName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "commonName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "localityName")

    private val bearingAdapter: JsonAdapter<Bearing> = moshi.adapter(Bearing::class.java, emptySet(), "bearing")

    private val stopLinksAdapter: JsonAdapter<StopLinks> = moshi.adapter(StopLinks::class.java,
            emptySet(), "links")

    private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java,
            emptySet(), "location")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "_nonce")

    @Volatile
    private var constructorRef: Constructor<Stop>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Stop)"

    override fun fromJson(reader: JsonReader): Stop {
        var commonName: String? = null
        var localityName: String? = null
        var stopType: String? = null
        var indicator: String? = null
        var bearing: Bearing? = null
        var atcoCode: String? = null
        var links: StopLinks? = null
        var location: Point? = null
        var _href: String? = null
        var _nonce: Long? = 0L

        // Starts with all 32 bits set; bit i is cleared when the key at options position i is
        // read, so a bit still set at the end marks a property absent from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property stops decoding here with the exception
                    // Util.unexpectedNull builds, naming both the property and the JSON key, so it
                    // never reaches Stop.
                    commonName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commonName",
                            "commonName", reader)

                    // Clears bit 0; each branch below clears the bit for its options position,
                    // e.g. 0xffffffef clears bit 4 for bearing.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A nullable property accepts a JSON null and still counts as present, so its
                    // bit is cleared and null is passed on instead of Stop's default.
                    localityName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stopType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stopType",
                            "stopType", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    indicator = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    bearing = bearingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bearing",
                            "bearing", reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    atcoCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("atcoCode",
                            "atcoCode", reader)

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    links = stopLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "_links",
                            reader)

                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    location = nullablePointAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    _href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_href", "href",
                            reader)

                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    _nonce = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_nonce", "_nonce",
                            reader)

                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // in the response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Ten properties map to bits 0 to 9, so the mask is 0xfffffc00 only when every key was
        // read. The !! below then cannot fail, because each required property either holds a
        // decoded non-null value or threw above. Any absent key, for example _nonce, leaves its
        // bit set and sends control to the else branch.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Stop(
                    commonName = commonName!!,
                    localityName = localityName,
                    stopType = stopType!!,
                    indicator = indicator,
                    bearing = bearing!!,
                    atcoCode = atcoCode!!,
                    links = links!!,
                    location = location,
                    _href = _href!!,
                    _nonce = _nonce!!
            )
        } else {
            val localConstructorRef = constructorRef
            // The parameter type list must follow Stop's constructor order exactly, then the
            // primitive int mask and Moshi's default-constructor marker; if Stop's parameters
            // change without this list, getDeclaredConstructor throws NoSuchMethodException.
            val constructorRef = localConstructorRef ?:
            Stop::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Bearing::class.java, String::class.java,
                    StopLinks::class.java, Point::class.java, String::class.java, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each parameter whose bit is still set in mask0 takes Stop's default, and the value
            // passed for it, such as null or the initial 0L for _nonce, is ignored.
            val instance = constructorRef.newInstance(commonName, localityName,
                    stopType, indicator, bearing, atcoCode, links, location, _href, _nonce, mask0, null)
            return instance as Stop
        }
    }

    override fun toJson(writer: JsonWriter, value_: Stop?) {
        // A null Stop is rejected; wrapping this adapter with nullSafe() writes JSON null instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Every property is handed to the writer, including nullable ones, under the same keys
        // fromJson accepts.
        writer.beginObject()
        writer.name("commonName")
        stringAdapter.toJson(writer, value_.commonName)

        writer.name("localityName")
        nullableStringAdapter.toJson(writer, value_.localityName)

        writer.name("stopType")
        stringAdapter.toJson(writer, value_.stopType)

        writer.name("indicator")
        nullableStringAdapter.toJson(writer, value_.indicator)

        writer.name("bearing")
        bearingAdapter.toJson(writer, value_.bearing)

        writer.name("atcoCode")
        stringAdapter.toJson(writer, value_.atcoCode)

        writer.name("_links")
        stopLinksAdapter.toJson(writer, value_.links)

        writer.name("location")
        nullablePointAdapter.toJson(writer, value_.location)

        // The key written is "href", matching what fromJson reads for _href, so the output can be
        // read back by this adapter.
        writer.name("href")
        stringAdapter.toJson(writer, value_._href)

        writer.name("_nonce")
        longAdapter.toJson(writer, value_._nonce)

        writer.endObject()
    }
}
