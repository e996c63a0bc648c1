/*
 * Converts LineBrandLinks to and from a JSON object with logo and self keys, both handled by Link
 * adapters from the Moshi instance. logo is a constructor parameter with a default, so a bit mask
 * records its presence and chooses between the plain constructor and a reflectively found
 * defaults-aware one. self is not a constructor parameter and is assigned on the finished object.
 * toJson writes both keys unconditionally.
 */
package com.fensanix.features.lines.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [Moshi] Generated adapter for the [LineBrandLinks] class
 */
@Suppress("unused")
class LineBrandLinksJsonAdapter(moshi: Moshi) : JsonAdapter<LineBrandLinks>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "logo",
            "self")

    @Volatile
    private var constructorRef: Constructor<LineBrandLinks>? = null

    /**
     * Both adapters serve the same Link type and differ only in nullability: logo may be null,
     * self may not.
     */
    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java,
            emptySet(), "logo")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java,
            emptySet(), "self")

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("LineBrandLinks").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LineBrandLinks {
        var logo: Link? = null
        var self: Link? = null
        // Bit 0 stands for logo and is cleared whenever the key appears, even with a null value,
        // so an explicit null overrides the constructor default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    logo = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val _value = linkAdapter.fromJson(reader)
                    if (_value == null) {
                        // A JSON null for self is rejected here, but an absent self key is
                        // accepted.
                        throw Util.unexpectedNull("self", "self", reader)
                    } else {
                        self = _value
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input with logo gives -1 and 0xfffffffe, equal to the constant; input
        // without logo leaves -1 and takes the reflective path with bit 0 still set.
        if (mask0 == 0xfffffffe.toInt()) {
            return LineBrandLinks(
                logo = logo
            ).apply {
                // With no self key in the JSON, the new object keeps the self it already holds.
                this.self = self ?: this.self
            }
        } else {
            val localConstructor: Constructor<LineBrandLinks> = this.constructorRef ?:
                LineBrandLinks::class.java.getDeclaredConstructor(Link::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@LineBrandLinksJsonAdapter.constructorRef =
                this }
            return localConstructor.newInstance(
                logo,
                mask0,
                null
            ).apply {
                this.self = self ?: this.self
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: LineBrandLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logo")
        nullableLinkAdapter.toJson(writer, value_.logo)
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.endObject()
    }
}
