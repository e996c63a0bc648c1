/*
 * Reads and writes TimetableLink through Moshi using three keys: href, direction and date. All
 * three use non-null adapters, so a JSON null for any of them throws, while an absent key is left
 * to the defaulting constructor. fromJson clears one mask bit per key it reads and, unless all
 * three were read, builds the value through the cached defaulting constructor with that mask.
 * Unknown keys are skipped, and toJson always writes all three keys.
 */
package com.fensanix.features.lines.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.LocalDate

/**
 * [Moshi] Generated adapter for the [TimetableLink] class
 */
@Suppress("unused")
class TimetableLinkJsonAdapter(moshi: Moshi) : JsonAdapter<TimetableLink>() {

    /**
     * selectName returns 0 href, 1 direction, 2 date; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "href",
            "direction",
            "date")

    /**
     * Looked up on the first object that lacks a key and reused after that; volatile so the cached
     * value is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<TimetableLink>? = null

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "href")

    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
            emptySet(), "date")

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("TimetableLink").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TimetableLink {
        var href: String? = null
        var direction: String? = null
        var date: LocalDate? = null
        // Every parameter has a default: a bit still set after reading means that key was absent
        // (bit 0 href, bit 1 direction, bit 2 date, which defaults to today).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href",
                            "href", reader)
                    // Bit 0 marks href as read; direction and date clear bits 1 and 2 in the same
                    // way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    direction = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("direction", "direction", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    date = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                            "date", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear, so every field was read and non-null, and
        // the casts below cannot fail.
        if (mask0 == 0xfffffff8.toInt()) {
            return TimetableLink(
                href = href as String,
                direction = direction as String,
                date = date as LocalDate
            )
        } else {
            // Example: with only href and date present, mask0 is 0xfffffffa; the still-set bit 1
            // makes the constructor default direction, and the null passed for it is replaced.
            val localConstructor: Constructor<TimetableLink> = this.constructorRef ?:
                    TimetableLink::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, LocalDate::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .apply { this@TimetableLinkJsonAdapter.constructorRef = this }
            // A null href, direction or date reaches here only for a key absent from the JSON, and
            // the mask tells the constructor to replace exactly those.
            return localConstructor.newInstance(
                href,
                direction,
                date,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TimetableLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)
        writer.name("date")
        localDateAdapter.toJson(writer, value_.date)
        writer.endObject()
    }
}
