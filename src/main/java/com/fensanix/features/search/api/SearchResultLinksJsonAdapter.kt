/*
 * Converts SearchResultLinks to and from JSON through Moshi, mapping the single `naptan:stop` key
 * to the stop property. While reading, a one-bit mask tracks whether that key appeared. When it
 * did not, the defaults constructor is used.
 */
package com.fensanix.features.search.api

import com.fensanix.api.Stop
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchResultLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResultLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("naptan:stop")

    private val nullableStopAdapter: JsonAdapter<Stop?> = moshi.adapter(Stop::class.java,
            emptySet(), "stop")

    @Volatile
    private var constructorRef: Constructor<SearchResultLinks>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SearchResultLinks").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SearchResultLinks? {
        var stop: Stop? = null
        // Bit 0 stands for `naptan:stop`; it is cleared when the key is read, even if its value is
        // JSON null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stop = nullableStopAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Key present: the mask is 0xfffffffe, and the plain constructor gets the value read.
        return if (mask == 0xfffffffe.toInt()) {
            SearchResultLinks(
                    stop = stop
            )
        } else {
            // Key absent: bit 0 stays set, so the defaults constructor ignores the null passed for
            // stop and applies its own default, which is also null. The constructor is looked up
            // once and then cached.
            val localConstructor: Constructor<SearchResultLinks> = this.constructorRef ?:
                    SearchResultLinks::class.java.getDeclaredConstructor(Stop::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                    stop,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchResultLinks?) {
        // A null value cannot be written directly; callers needing that wrap this adapter with
        // `nullSafe()`.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("naptan:stop")
        nullableStopAdapter.toJson(writer, value_.stop)
        writer.endObject()
    }
}
