/*
 * Reads and writes SingleHal objects as JSON objects with "_embedded" and "_links" keys, handing
 * each value to an adapter obtained from Moshi. Embeds use the single type argument passed in, and
 * links use Links. While reading, a bitmask records which keys appeared. Keys that are absent fall
 * back to the Kotlin defaults through the synthetic defaults constructor, which is found once by
 * reflection and then cached.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class SingleHalJsonAdapter<E : Embeds>(`moshi`: Moshi, `types`: Array<Type>) : JsonAdapter<SingleHal<E>>() {
    private val options: JsonReader.Options

    private val embedsAdapter: JsonAdapter<E?>

    private val linksAdapter: JsonAdapter<Links?>

    @Volatile
    private var constructorRef: Constructor<SingleHal<E>>? = null

    init {
        // The generic parameter E must arrive as exactly one concrete type, because types[0]
        // selects the embeds adapter.
        require(types.size == 1) {"""TypeVariable mismatch: Expecting 1 type for generic type variables [E], but received ${types.size}"""}
        this.options = JsonReader.Options.of("_embedded", "_links")
        this.embedsAdapter = moshi.adapter(types[0], emptySet(), "embeds")
        this.linksAdapter = moshi.adapter(Links::class.java, emptySet(), "links")
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SingleHal").append(')')
    }

    override fun fromJson(reader: JsonReader): SingleHal<E>? {
        var embeds: E? = null
        var links: Links? = null
        // All bits start set. Bit 0 is cleared when _embedded is read and bit 1 when _links is
        // read, so a bit still set marks a parameter that takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    embeds = this.embedsAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    links = this.linksAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A value of -4 means both low bits are clear, so both keys were present and the plain
        // constructor is enough. If only _embedded appeared, mask0 is -2 and the else branch runs.
        if (mask0 == -4) {
            return SingleHal<E>(
                    embeds = embeds,
                    links = links)
        } else {
            // The synthetic constructor takes the two values, the mask and a marker. With mask -2
            // it keeps embeds and uses the default Links() for links. The lookup is stored in the
            // volatile field, so later reads reuse it.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SingleHal<E>> = this.constructorRef
                    ?: (SingleHal::class.java.getDeclaredConstructor(
                            Embeds::class.java,
                            Links::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<SingleHal<E>>).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                    embeds,
                    links,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value_`: SingleHal<E>?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_embedded")
        this.embedsAdapter.toJson(writer, `value_`.embeds)
        writer.name("_links")
        this.linksAdapter.toJson(writer, `value_`.links)
        writer.endObject()
    }
}
