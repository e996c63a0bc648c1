/*
 * Converts ApiGroup to and from a JSON object with title, property and value keys, and hands each
 * string to a nullable String adapter from the shared Moshi instance. Reading fills local
 * variables as names arrive, in any order, and builds the object once the JSON object ends.
 */
package com.fensanix.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiGroup>() {
    /**
     * The position of each name in this list is the number selectName returns, which the when in
     * fromJson maps to a field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "property", "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("ApiGroup").append(')') }

    override fun fromJson(reader: JsonReader): ApiGroup {
        var title: String? = null
        var property: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A missing key or a JSON null leaves that field null; a repeated key keeps the last
            // value read.
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> property = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiGroup(
            title = title,
            property = property,
            value = value
        )
    }

    /**
     * A null ApiGroup is rejected here; wrapping the adapter with nullSafe() handles null before
     * this method runs.
     */
    override fun toJson(writer: JsonWriter, value_: ApiGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("property")
        nullableStringAdapter.toJson(writer, value_.property)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
