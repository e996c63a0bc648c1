/*
 * Reads and writes ChargesApiLinks as JSON objects with the keys "faq" and "self", each parsed by
 * a Moshi Link adapter. "faq" is a constructor parameter with a default, so its presence is
 * tracked in a mask that picks the constructor. "self" belongs to the Links base class, so it is
 * assigned to the built object after construction.
 */
package com.fensanix.features.contactless.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChargesApiLinksJsonAdapter(
    moshi: Moshi) : JsonAdapter<ChargesApiLinks>() {

    private val options: JsonReader.Options = JsonReader.Options.of("faq", "self")

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(
        Link::class.java,
        emptySet(), "faq")

    /**
     * This is a non-null adapter, so a JSON null under "self" raises an unexpected-null error
     * instead of being stored.
     */
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(
        Link::class.java,
        emptySet(),
        "self")

    override fun toString(): String = "GeneratedJsonAdapter(ChargesApiLinks)"

    @Volatile
    private var constructorRef: Constructor<ChargesApiLinks>? = null

    override fun fromJson(reader: JsonReader): ChargesApiLinks {
        var faq: Link? = null
        var self: Link? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still counts as present, so the bit is cleared and the
                    // constructor receives null instead of applying its default.
                    faq = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    self = linkAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("self", "self", reader)
                }
            }
        }
        reader.endObject()
        // Example: {"faq": {...}} gives mask0 = -2 and uses the direct constructor. {} leaves -1,
        // so the reflective defaults constructor is looked up, cached in constructorRef and told
        // to default faq.
        val result = if (mask0 == 0xfffffffe.toInt()) {
            ChargesApiLinks(
                faq = faq
            )
        } else {
            val localConstructorRef = this.constructorRef
            val constructor = localConstructorRef ?:
                              ChargesApiLinks::class.java.getDeclaredConstructor(Link::class.java, Int::class.javaPrimitiveType, Util
                                  .DEFAULT_CONSTRUCTOR_MARKER)
                                  .apply { this@ChargesApiLinksJsonAdapter.constructorRef = this
            }
            constructor.newInstance(faq, mask0, null)
        }

        // "self" is inherited from Links and not a constructor parameter, so it is set afterwards,
        // keeping the default when it was absent.
        result.self = self ?: result.self

        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ChargesApiLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The name "faq" is emitted even when its value is null, and whether it then appears in
        // the output depends on how the writer handles nulls.
        writer.beginObject()
        writer.name("faq")
        nullableLinkAdapter.toJson(writer, value_.faq)
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.endObject()
    }
}
