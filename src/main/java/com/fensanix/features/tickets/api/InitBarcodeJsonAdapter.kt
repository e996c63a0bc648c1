/*
 * Converts InitBarcode to and from JSON for Moshi. fromJson collects each recognized field into a
 * nullable local and builds the object only after the JSON object ends, so key order in the input
 * does not matter. toJson writes the same six names back. One string adapter and one int adapter,
 * taken from the Moshi instance at construction, serve every field.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class InitBarcodeJsonAdapter(moshi: Moshi) : JsonAdapter<InitBarcode>() {
  /**
   * The index of each name here is what selectName returns, so the branches in fromJson must keep
   * the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("staticRecord",
      "signature", "transientKey", "transientKeyVersion", "validFor", "provider")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet()
      , "staticRecord")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "transientKeyVersion")

  override fun toString(): String = "GeneratedJsonAdapter(InitBarcode)"

  override fun fromJson(reader: JsonReader): InitBarcode {
    var staticRecord: String? = null
    var signature: String? = null
    var transientKey: String? = null
    var transientKeyVersion: Int? = null
    var validFor: Int? = null
    var provider: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown name gives -1, and that key and its value are skipped, so unexpected keys are
      // ignored rather than failing the parse.
      when (reader.selectName(options)) {
        // A key present with a JSON null value throws unexpectedNull, which differs from an absent
        // key, caught later by missingProperty.
        0 -> staticRecord = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("staticRecord", "staticRecord", reader)
        1 -> signature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature", "signature", reader)
        2 -> transientKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transientKey", "transientKey", reader)
        3 -> transientKeyVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transientKeyVersion", "transientKeyVersion", reader)
        4 -> validFor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validFor", "validFor", reader)
        5 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If any of the five constructor fields is absent from the object, this throws after the whole
    // object has been consumed.
    val result = InitBarcode(
        staticRecord = staticRecord ?: throw Util.missingProperty("staticRecord", "staticRecord", reader),
        signature = signature ?: throw Util.missingProperty("signature", "signature"
            , reader),
        transientKey = transientKey ?: throw Util.missingProperty("transientKey", "transientKey", reader),
        transientKeyVersion = transientKeyVersion ?: throw Util.missingProperty("transientKeyVersion",
            "transientKeyVersion", reader),
        validFor = validFor ?: throw Util.missingProperty("validFor", "validFor", reader)
    )
    // provider is optional: when it is absent, the object keeps the value it already has instead
    // of getting null.
    result.provider = provider ?: result.provider
    return result
  }

  override fun toJson(writer: JsonWriter, value_: InitBarcode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("staticRecord")
    stringAdapter.toJson(writer, value_.staticRecord)
    writer.name("signature")
    stringAdapter.toJson(writer, value_.signature)
    writer.name("transientKey")
    stringAdapter.toJson(writer, value_.transientKey)
    writer.name("transientKeyVersion")
    intAdapter.toJson(writer, value_.transientKeyVersion)
    writer.name("validFor")
    intAdapter.toJson(writer, value_.validFor)
    // provider is written even though the constructor does not take it, so a round trip through
    // fromJson restores it through the assignment after construction.
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.endObject()
  }
}
