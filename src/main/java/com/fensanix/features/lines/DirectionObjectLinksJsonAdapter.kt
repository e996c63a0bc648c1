/*
 * Converts DirectionObjectLinks to and from JSON with the single key self, decoding the value
 * through Moshi's Link adapter. fromJson tracks in mask0 whether self was read. When it was, the
 * primary constructor is called directly; otherwise the Kotlin defaults constructor, found by
 * reflection and cached in constructorRef, supplies Link(""). toJson writes exactly one self entry
 * and throws on a null value.
 */
package com.fensanix.features.lines

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class DirectionObjectLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DirectionObjectLinks>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("self")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "self")

    @Volatile
    private var constructorRef: Constructor<DirectionObjectLinks>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DirectionObjectLinks").append(')')
    }

    override fun fromJson(reader: JsonReader): DirectionObjectLinks? {
        reader.beginObject()
        var self: Link? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = linkAdapter.fromJson(reader)
                    if (result == null) {
                        // An explicit JSON null for self is an error, unlike an absent key, which
                        // falls back to the default.
                        throw Util.unexpectedNull("self", "self", reader)
                    }
                    self = result
                    mask0 = mask0 and (0x1.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key must be consumed as well as its name to keep the
                    // reader aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means only bit 0 was cleared, so self was read; an empty object {} leaves
        // mask0 at -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return DirectionObjectLinks(
                self!!
            )
        } else {
            val localConstructor: Constructor<DirectionObjectLinks> =
                    this.constructorRef ?: DirectionObjectLinks::class.java.getDeclaredConstructor(
                    Link::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // self is null here and ignored because bit 0 of mask0 is still set; the trailing null
            // is the marker argument.
            return localConstructor.newInstance(
                    self,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DirectionObjectLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.endObject()
    }
}
