/*
 * Reads and writes the JSON object for TermsVersionLinks with the keys "self" and "accept".
 * fromJson marks each key it sees in a bit mask. If both keys arrived it calls the constructor
 * directly; otherwise it looks up and caches the reflective defaults constructor, so missing
 * values take the class defaults. self must be non-null when present, while accept may be null.
 */
package com.fensanix.features.terms.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TermsVersionLinksJsonAdapter(moshi: Moshi) : JsonAdapter<TermsVersionLinks>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("self",
            "accept")

    private val linkAdapter: JsonAdapter<Link> =
            moshi.adapter(Link::class.java, emptySet(), "self")

    /**
     * Typed as nullable so that an explicit null accept value passes through instead of raising an
     * error.
     */
    private val nullableLinkAdapter: JsonAdapter<Link?> =
            moshi.adapter(Link::class.java, emptySet(), "acceptLink")

    @Volatile
    private var constructorRef: Constructor<TermsVersionLinks>? = null

    override fun toString(): String {
        // 39 is the exact length of the result: 21 prefix characters, 17 for the class name and 1
        // closing bracket.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("TermsVersionLinks").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TermsVersionLinks {
        var self: Link? = null
        var acceptLink: Link? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    self = linkAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("self", "self", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // There is no null check here, so an explicit JSON null still clears bit 1 and
                    // the constructor receives null rather than its default.
                    acceptLink = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This value means bits 0 and 1 were both cleared. For example, an object with only
        // "accept" leaves mask0 at 0xfffffffd, so self falls back to its default through the
        // reflective constructor.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return TermsVersionLinks(
                    self as Link,
                    acceptLink
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TermsVersionLinks> = this.constructorRef ?:
            TermsVersionLinks::class.java.getDeclaredConstructor(
                    Link::class.java,
                    Link::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    self,
                    acceptLink,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TermsVersionLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.name("accept")
        // A null acceptLink goes through the writer's own null handling, so whether "accept": null
        // appears depends on its serializeNulls setting.
        nullableLinkAdapter.toJson(writer, value_.acceptLink)
        writer.endObject()
    }
}
