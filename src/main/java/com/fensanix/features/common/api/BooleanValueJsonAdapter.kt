/*
 * Reads and writes BooleanValue as a JSON object holding one boolean, "value". fromJson scans the
 * object's names, reads "value" through Moshi's Boolean adapter and skips every other key. If
 * "value" never appeared, it throws.
 */
package com.fensanix.features.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BooleanValueJsonAdapter(moshi: Moshi) : JsonAdapter<BooleanValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "value")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BooleanValue").append(')')
  }

  override fun fromJson(reader: JsonReader): BooleanValue {
    var value: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "value" and -1 for any other name. That name is then skipped
      // together with its whole value, so nested content cannot derail the loop.
      when (reader.selectName(options)) {
        0 -> {
          value = booleanAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("value", "value", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "value" appears more than once, the last one wins. For example,
    // {"value":true,"value":false} yields false.
    return BooleanValue(
        value = value ?: throw Util.missingProperty("value", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BooleanValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    booleanAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
