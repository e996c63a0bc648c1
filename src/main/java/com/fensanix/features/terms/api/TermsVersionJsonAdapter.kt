/*
 * Maps TermsVersion to and from a JSON object with the keys "version", "text" and "_links", which
 * are read in any order and written in that order. fromJson records each key it sees in a bit
 * mask. When all three keys arrived it calls the plain constructor; otherwise it calls a cached
 * reflective constructor that fills the missing values from the class defaults.
 */
package com.fensanix.features.terms.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TermsVersionJsonAdapter(moshi: Moshi) : JsonAdapter<TermsVersion>() {
    /**
     * Each name's position is the index that selectName returns, so this order must match the when
     * branches below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("version",
            "text",
            "_links")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "version")

    private val termsVersionLinksAdapter: JsonAdapter<TermsVersionLinks> =
            moshi.adapter(TermsVersionLinks::class.java, emptySet(), "links")

    /**
     * The constructor is looked up the first time it is needed and then cached; Volatile makes the
     * stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TermsVersion>? = null

    override fun toString(): String {
        // 34 is the exact length of the result: 21 prefix characters, 12 for the class name and 1
        // closing bracket.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("TermsVersion").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TermsVersion {
        var version: String? = null
        var text: String? = null
        var links: TermsVersionLinks? = null
        // All 32 bits start set, and reading a key clears that key's bit, so a bit that is still
        // set marks an absent key; a repeated key just overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails with a JsonDataException that names both the
                    // property and the JSON key.
                    version = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("version", "version", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    text = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("text", "text", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    links = termsVersionLinksAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("links", "_links", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when the low three bits were cleared, meaning every key
        // was seen. For example, version and text without _links give 0xfffffffc, so the else
        // branch runs with bit 2 set and links takes its default.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return TermsVersion(
                    version as String,
                    text as String,
                    links as TermsVersionLinks
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TermsVersion> = this.constructorRef ?:
            TermsVersion::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    TermsVersionLinks::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Kotlin's defaults constructor replaces each argument whose mask bit is set; the
            // final null fills the marker parameter.
            return localConstructor.newInstance(
                    version,
                    text,
                    links,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TermsVersion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("_links")
        termsVersionLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
