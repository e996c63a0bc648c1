/*
 * Converts LinesDateLink to and from JSON through Moshi. fromJson reads the four known keys in any
 * order and skips the rest, noting in a bit mask which of title and description it met. If both
 * were met it calls the plain constructor; otherwise it calls a defaulting constructor, which it
 * finds by reflection once and keeps in constructorRef. href must be present and non-null, while
 * title, description and date accept null. toJson writes all four keys in one fixed order.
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
 * [Moshi] Generated adapter for the [LinesDateLink] class
 */
@Suppress("unused")
class LinesDateLinkJsonAdapter(moshi: Moshi) : JsonAdapter<LinesDateLink>() {

    /**
     * selectName returns 0 href, 1 title, 2 description, 3 date; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "href",
            "title",
            "description",
            "date")

    @Volatile
    private var constructorRef: Constructor<LinesDateLink>? = null

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "href")

    /**
     * This is the same String adapter as stringAdapter, and only the Kotlin type differs, so null
     * is allowed here while the href path checks for it itself.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * The date comes through the LocalDate adapter that JsonConverter registers ("yyyy-MM-dd").
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
            moshi.adapter(LocalDate::class.java, emptySet(), "date")

    override fun toString(): String {
        // 35 is the exact length: a 21-character prefix, the 13-letter class name and the closing
        // parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("LinesDateLink").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LinesDateLink {
        var href: String? = null
        var title: String? = null
        var description: String? = null
        var date: LocalDate? = null
        // Bits 1 and 2 (title, description) stay set when their keys are absent, so the
        // defaulting constructor gives them "".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for href throws at once, naming the key and the reader's path; a
                    // repeated key simply overwrites the earlier value.
                    href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href",
                            "href", reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is a JSON null, so an explicit null
                    // stays null rather than taking the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    date = nullableLocalDateAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only title and description change mask0, so it ends as one of four values, and only
        // 0xfffffff9 (both read) takes the direct call. With title alone it is 0xfffffffd, and the
        // still-set bit 2 makes the constructor default description.
        if (mask0 == 0xfffffff9.toInt()) {
            return LinesDateLink(
                href = href ?: throw Util.missingProperty("href", "href", reader),
                title = title,
                description = description,
                date = date
            )
        } else {
            val localConstructor: Constructor<LinesDateLink> = this.constructorRef ?:
                    LinesDateLink::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, LocalDate::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .apply { this@LinesDateLinkJsonAdapter.constructorRef = this }
            return localConstructor.newInstance(
                href ?: throw Util.missingProperty("href", "href", reader),
                title,
                description,
                date,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LinesDateLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("date")
        // A null title, description or date is written as null, or dropped together with its name
        // when the writer skips nulls.
        nullableLocalDateAdapter.toJson(writer, value_.date)
        writer.endObject()
    }
}
