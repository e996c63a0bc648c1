/*
 * Converts Leg to and from JSON with Moshi, using one delegate adapter per property type. fromJson
 * reads keys in any order, skips unknown ones and records in a bitmask which of the ten known keys
 * were seen. When all ten are present it calls the Leg constructor directly. Otherwise it calls
 * Kotlin's defaults constructor through reflection, so absent keys take Leg's declared defaults.
 * toJson writes all ten keys in a fixed order.
 */
package com.fensanix.features.journeyplanner.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import net.callumtaylor.geojson.LineString

import org.joda.time.DateTime

class LegJsonAdapter(moshi: Moshi) : JsonAdapter<Leg>() {
    /**
     * Each name's index is the value selectName returns and the branch number in fromJson. Unknown
     * names return -1.
     */
    private val options = JsonReader.Options.of("departureDateTime", "arrivalDateTime",
        "distance", "mode", "_links", "path", "paces", "expectedDepartureDateTime",
        "expectedState", "expectedStateAffectsTransfers")

    /**
     * The delegates are resolved once per adapter instance. The last argument names the property
     * in Moshi's error messages.
     */
    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
        emptySet(), "departureDateTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "distance")

    private val legLinksAdapter: JsonAdapter<LegLinks> = moshi.adapter(LegLinks::class.java,
        emptySet(), "links")

    private val nullableLineStringAdapter: JsonAdapter<LineString?> = moshi.adapter(LineString::class.java,
        emptySet(), "path")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "paces")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "expectedState")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "expectedStateAffectsTransfers")

    @Volatile
    private var constructorRef: Constructor<Leg>? = null

    override fun toString(): String {
        return StringBuilder(25).append("GeneratedJsonAdapter(").append("Leg").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): Leg? {
        var departureDateTime: DateTime? = null
        var arrivalDateTime: DateTime? = null
        var distance: String? = null
        var mode: String? = null
        var links: LegLinks? = null
        var path: LineString? = null
        // paces and expectedStateAffectsTransfers start as placeholders. If their keys never
        // appear, the defaults constructor ignores these values.
        var paces: Int? = 0
        var expectedDepartureDateTime: DateTime? = null
        var expectedState: String? = null
        var expectedStateAffectsTransfers: Boolean? = false
        // Starts with every bit set. Reading option i clears bit i (1 shl i), so a bit that stays
        // set marks a key that was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    departureDateTime = nullableDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    arrivalDateTime = nullableDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    distance = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here because Leg.distance is non-null. The same
                    // check guards mode, _links, paces and expectedStateAffectsTransfers.
                    if (distance == null) {
                        throw Util.unexpectedNull("distance", "distance", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    mode = stringAdapter.fromJson(reader)
                    if (mode == null) {
                        throw Util.unexpectedNull("mode", "mode", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    links = legLinksAdapter.fromJson(reader)
                    if (links == null) {
                        throw Util.unexpectedNull("links", "_links", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    path = nullableLineStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    paces = intAdapter.fromJson(reader)
                    if (paces == null) {
                        throw Util.unexpectedNull("paces", "paces", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    expectedDepartureDateTime = nullableDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    expectedState = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    expectedStateAffectsTransfers = booleanAdapter.fromJson(reader)
                    if (expectedStateAffectsTransfers == null) {
                        throw Util.unexpectedNull("expectedStateAffectsTransfers",
                            "expectedStateAffectsTransfers", reader)
                    }
                    mask0 = mask0 and 512.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with its low ten bits cleared, meaning every key was present. If only
        // "path" is missing, mask0 is 0xfffffc20 and the reflective path below runs instead.
        if (mask0 == 0xfffffc00.toInt()) {
            return Leg(
                departureDateTime = departureDateTime,
                arrivalDateTime = arrivalDateTime,
                distance = distance as String,
                mode = mode as String,
                links = links as LegLinks,
                path = path,
                paces = paces!!,
                expectedDepartureDateTime = expectedDepartureDateTime,
                expectedState = expectedState,
                expectedStateAffectsTransfers = expectedStateAffectsTransfers!!
            )
        }
        val localConstructor = constructorRef
        val constructor: Constructor<Leg>
        if (localConstructor == null) {
            // The signature is the ten property types followed by an Int bitmask and Moshi's
            // DefaultConstructorMarker type.
            constructor = Leg::class.java.getDeclaredConstructor(DateTime::class.java,
                DateTime::class.java, String::class.java, String::class.java,
                LegLinks::class.java, LineString::class.java, Int::class.javaPrimitiveType,
                DateTime::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
        } else {
            constructor = localConstructor
        }
        // mask0 tells the constructor which arguments to replace with defaults, and null fills the
        // marker slot. For example, a missing "distance" yields "".
        return constructor.newInstance(departureDateTime, arrivalDateTime, distance, mode, links, path,
            paces, expectedDepartureDateTime, expectedState, expectedStateAffectsTransfers, mask0, null)
    }

    /**
     * Writes every key in options order, passing nullable properties straight to their nullable
     * delegates.
     */
    override fun toJson(writer: JsonWriter, value_: Leg?) {
        if (value_ == null) {
            // Only a non-null Leg is accepted here. A null value must go through a nullSafe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("departureDateTime")
        nullableDateTimeAdapter.toJson(writer, value_.departureDateTime)
        writer.name("arrivalDateTime")
        nullableDateTimeAdapter.toJson(writer, value_.arrivalDateTime)
        writer.name("distance")
        stringAdapter.toJson(writer, value_.distance)
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.name("_links")
        legLinksAdapter.toJson(writer, value_.links)
        writer.name("path")
        nullableLineStringAdapter.toJson(writer, value_.path)
        writer.name("paces")
        intAdapter.toJson(writer, value_.paces)
        writer.name("expectedDepartureDateTime")
        nullableDateTimeAdapter.toJson(writer, value_.expectedDepartureDateTime)
        writer.name("expectedState")
        nullableStringAdapter.toJson(writer, value_.expectedState)
        writer.name("expectedStateAffectsTransfers")
        booleanAdapter.toJson(writer, value_.expectedStateAffectsTransfers)
        writer.endObject()
    }
}
