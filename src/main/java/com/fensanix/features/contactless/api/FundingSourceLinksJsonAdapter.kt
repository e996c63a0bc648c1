/*
 * Reads and writes the pair of links nested under a funding source's _links key, both parsed by
 * the one Link adapter. fromJson uses the same mask scheme as the FundingSource adapter with two
 * bits, 0x1 for self and 0x2 for charges, and falls back to the cached default-arguments
 * constructor when either key is missing.
 */
package com.fensanix.features.contactless.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FundingSourceLinksJsonAdapter(moshi: Moshi) : JsonAdapter<FundingSourceLinks>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("self", "charges")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "self")

    @Volatile
    private var constructorRef: Constructor<FundingSourceLinks>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FundingSourceLinks)"

    override fun fromJson(reader: JsonReader): FundingSourceLinks {
        var self: Link? = null
        var charges: Link? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys, such as any extra link relations, are skipped together
                    // with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    self = linkAdapter.fromJson(reader)
                    // Both links are required non-null; a JSON null fails here with the key and
                    // reader path, while an absent key only leaves its bit set.
                    if (self == null) {
                        throw Util.unexpectedNull("self", "self", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    charges = linkAdapter.fromJson(reader)
                    if (charges == null) {
                        throw Util.unexpectedNull("charges", "charges", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Every property was present, so the primary constructor can be used without defaults
        if (mask0 == 0x3.inv()) {
            return FundingSourceLinks(
                    self!!,
                    charges!!
            )
        } else {
            // If only charges is absent, mask0 ends as 0x2.inv(), so this path runs with bit 0x2
            // set marking charges as not supplied and null passed in its slot.
            val localConstructorRef = constructorRef ?: FundingSourceLinks::class.java.getDeclaredConstructor(Link::class.java,
                    Link::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            return localConstructorRef.newInstance(
                    self,
                    charges,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FundingSourceLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self")
        // Both links are written under their own keys, self first, through the same linkAdapter
        // used for reading.
        linkAdapter.toJson(writer, value_.self)
        writer.name("charges")
        linkAdapter.toJson(writer, value_.charges)
        writer.endObject()
    }
}
