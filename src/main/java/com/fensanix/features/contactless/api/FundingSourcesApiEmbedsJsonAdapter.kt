/*
 * Reads and writes the wrapper object holding the funding_sources array, delegating each element
 * to the FundingSource adapter that Moshi resolves for the List type. The single-bit mask works as
 * in the other adapters: reading the key clears 0x1, and an object without it goes through the
 * cached default-arguments constructor.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FundingSourcesApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<FundingSourcesApiEmbeds>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("funding_sources")

    /**
     * Types.newParameterizedType builds List<FundingSource> so Moshi looks up a collection adapter
     * whose elements are decoded by the FundingSource adapter.
     */
    private val listOfFundingSourceAdapter: JsonAdapter<List<FundingSource>> = moshi.adapter(Types.newParameterizedType(List::class.java, FundingSource::class.java), emptySet(),
            "fundingSources")

    @Volatile
    private var constructorRef: Constructor<FundingSourcesApiEmbeds>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FundingSourcesApiEmbeds)"

    override fun fromJson(reader: JsonReader): FundingSourcesApiEmbeds {
        var fundingSources: List<FundingSource>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fundingSources = listOfFundingSourceAdapter.fromJson(reader)
                    // A JSON null for the array is rejected; an empty array passes and yields an
                    // empty list.
                    if (fundingSources == null) {
                        throw Util.unexpectedNull("fundingSources", "funding_sources", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // Every property was present, so the primary constructor can be used without defaults
        if (mask0 == 0x1.inv()) {
            return FundingSourcesApiEmbeds(
                    fundingSources!!
            )
        } else {
            // MutableList::class.java is java.util.List, the same erased class as List, which is
            // how the Kotlin parameter type appears on the JVM constructor.
            val localConstructorRef = constructorRef ?: FundingSourcesApiEmbeds::class.java.getDeclaredConstructor(
                    MutableList::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            return localConstructorRef.newInstance(
                    fundingSources,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FundingSourcesApiEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("funding_sources")
        // Each element is written by the FundingSource adapter, so every funding source in the
        // array carries its full set of keys.
        listOfFundingSourceAdapter.toJson(writer, value_.fundingSources)
        writer.endObject()
    }
}
