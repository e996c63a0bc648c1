/*
 * Converts StopVisit to and from JSON with Moshi, reading six known keys and skipping any others.
 * fromJson collects values into locals and records in a bitmask which keys appeared. When all six
 * were seen it uses the plain constructor; otherwise it uses the defaults-aware constructor, found
 * by reflection and cached, so that missing keys take StopVisit's defaults. toJson writes all six
 * keys in a fixed order.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopVisitJsonAdapter(moshi: Moshi) : JsonAdapter<StopVisit>() {
    /**
     * The index order here fixes the number selectName returns, and so the branch in fromJson and
     * the mask bit that branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayTime",
            "aimedDepartureTime", "expectedDepartureTime", "destinationName", "_links", "_nonce")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(),
            "displayTime")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "aimedDepartureTime")
    private val stopVisitLinksAdapter: JsonAdapter<StopVisitLinks> = moshi.adapter(StopVisitLinks::class.java,
            kotlin.collections.emptySet(), "links")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, kotlin.collections.emptySet(),
            "_nonce")

    /**
     * Volatile makes a constructor cached by one thread visible to others; if two threads race,
     * both only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<StopVisit>? = null

    override fun fromJson(reader: JsonReader): StopVisit {
        var displayTime: String? = null
        var aimedDepartureTime: String? = null
        var expectedDepartureTime: String? = null
        var destinationName: String? = null
        var links: StopVisitLinks? = null
        // All bits start set, and each key read clears its own bit, from bit 0 for displayTime up
        // to bit 5 for _nonce. A bit still set means that parameter takes its default.
        var mask0 = -1
        var _nonce: Long = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, so extra fields in the
                    // response do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for displayTime throws rather than falling back to the
                    // empty-string default; only an absent key gets the default.
                    displayTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayTime",
                            "displayTime", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    aimedDepartureTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    expectedDepartureTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    destinationName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    links = stopVisitLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "_links",
                            reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    _nonce = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_nonce", "_nonce",
                            reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Every property was present, so the plain constructor can be used
        if (mask0 == 0xffffffc0.toInt()) {
            return StopVisit(
                    displayTime = displayTime as String,
                    aimedDepartureTime = aimedDepartureTime,
                    expectedDepartureTime = expectedDepartureTime,
                    destinationName = destinationName,
                    links = links as StopVisitLinks,
                    _nonce = _nonce
            )
        } else {
            // Looks up the constructor Kotlin provides for default arguments, whose parameters are
            // the six properties followed by the Int mask and a marker.
            val localConstructor: Constructor<StopVisit> = this.constructorRef ?: StopVisit::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    StopVisitLinks::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Missing keys pass null or 0 here, but their mask bits are still set, so the
            // constructor substitutes the declared defaults instead.
            return localConstructor.newInstance(displayTime, aimedDepartureTime, expectedDepartureTime,
                    destinationName, links, _nonce, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StopVisit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("displayTime")
        stringAdapter.toJson(writer, value_.displayTime)
        writer.name("aimedDepartureTime")
        nullableStringAdapter.toJson(writer, value_.aimedDepartureTime)
        writer.name("expectedDepartureTime")
        nullableStringAdapter.toJson(writer, value_.expectedDepartureTime)
        writer.name("destinationName")
        nullableStringAdapter.toJson(writer, value_.destinationName)
        writer.name("_links")
        stopVisitLinksAdapter.toJson(writer, value_.links)
        writer.name("_nonce")
        longAdapter.toJson(writer, value_._nonce)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("StopVisit").append(')')
    }
}
