/*
 * Converts a ConfigTokens to and from a JSON object with the keys stripe, clientId and merchant,
 * each handled by the adapter Moshi supplies for ConfigString. fromJson matches names against the
 * options table and builds the result only after the object ends. A JSON null for a key fails at
 * once, while a missing key fails with a missing-property error that names it. toJson writes the
 * three keys in the same order as the table.
 */
package com.fensanix.config.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigTokensJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigTokens>() {
  /**
   * Index 0, 1 and 2 here are the stripe, clientId and merchant branches in fromJson, so both
   * lists must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stripe", "clientId", "merchant")

  private val configStringAdapter: JsonAdapter<ConfigString> = moshi.adapter(ConfigString::class.java, emptySet(), "stripe")

  override fun toString(): String = "GeneratedJsonAdapter(" + "ConfigTokens" + ")"

  override fun fromJson(reader: JsonReader): ConfigTokens {
    var stripe: ConfigString? = null
    var clientId: ConfigString? = null
    var merchant: ConfigString? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stripe = configStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stripe", "stripe", reader)
        1 -> clientId = configStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "clientId", reader)
        2 -> merchant = configStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchant", "merchant", reader)
        -1 -> {
          // Unknown name: skip it and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigTokens(
        stripe = stripe ?: throw Util.missingProperty("stripe", "stripe", reader),
        clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
        merchant = merchant ?: throw Util.missingProperty("merchant", "merchant", reader)
    )
  }

  /**
   * A null value throws here; callers that must write null wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, `value_`: ConfigTokens?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stripe")
    configStringAdapter.toJson(writer, `value_`.stripe)
    writer.name("clientId")
    configStringAdapter.toJson(writer, `value_`.clientId)
    writer.name("merchant")
    configStringAdapter.toJson(writer, `value_`.merchant)
    writer.endObject()
  }
}
