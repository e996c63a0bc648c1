/*
 * Reads and writes FundingSourceBody as a JSON object in which the Kotlin property token is stored
 * under the key "client_card_token". Because the token is required, decoding needs no defaults
 * mask or reflective constructor and fails if the key is absent or null.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FundingSourceBodyJsonAdapter(
    moshi: Moshi) : JsonAdapter<FundingSourceBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of("client_card_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    override fun toString(): String = "GeneratedJsonAdapter(FundingSourceBody)"

    override fun fromJson(reader: JsonReader): FundingSourceBody {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws at once, and the error names both the property and
                    // the JSON key.
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "client_card_token", reader)
                }
            }
        }
        reader.endObject()
        // If token is still null at this point, the key never appeared, as with {} or an object
        // holding only unknown keys.
        return FundingSourceBody(
            token = token ?: throw Util.missingProperty("token", "client_card_token", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FundingSourceBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_card_token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
