/*
 * Reads and writes a tokenisation response's embedded object, which holds a single "request"
 * entry, using Moshi. fromJson matches each key against the one option and hands the value to the
 * TokenisationRequest adapter. It builds the result only after the object is closed. toJson writes
 * the same field back through that same delegate.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenisationApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<TokenisationApiEmbeds>() {
    /**
     * Index 0 of this list is "request"; selectName returns -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request")

    private val tokenisationRequestAdapter: JsonAdapter<TokenisationRequest> =
        moshi.adapter(TokenisationRequest::class.java, emptySet(), "request")

    override fun toString(): String = "GeneratedJsonAdapter(TokenisationApiEmbeds)"

    /**
     * request is required: absence fails with missingProperty, explicit null with unexpectedNull,
     * and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): TokenisationApiEmbeds {
        var request: TokenisationRequest? = null
        // Keys may come in any order, and only the value under "request" is kept.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If "request" appears twice, the later value replaces the earlier one, so the
                // last one wins.
                0 -> request = tokenisationRequestAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("request", "request", reader)
            }
        }
        reader.endObject()
        return TokenisationApiEmbeds(
            request = request ?: throw Util.missingProperty("request", "request", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenisationApiEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request")
        tokenisationRequestAdapter.toJson(writer, value_.request)
        writer.endObject()
    }
}
