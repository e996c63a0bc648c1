/*
 * Reads and writes an AttractionType as a JSON object whose value key maps to value and whose
 * field_attraction_category_icon key maps to icon. Both keys must be present and non-null, so
 * there is no default handling, and unknown keys are skipped. toJson writes the same two keys
 * back.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttractionTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AttractionType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value",
      "field_attraction_category_icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "value")

  /**
   * The capacity, 36, is the exact length of the text built.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AttractionType").append(')')
  }

  override fun fromJson(reader: JsonReader): AttractionType {
    var value: String? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a key that is not listed.
      when (reader.selectName(options)) {
        0 -> {
          value = stringAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("value", "value", reader)
          }
        }
        1 -> {
          icon = stringAdapter.fromJson(reader)
          // A JSON null fails at once, naming the property and its JSON key, before the
          // end-of-object check.
          if (icon == null) {
            throw Util.unexpectedNull("icon", "field_attraction_category_icon", reader)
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
    // Both are required: a missing key fails here, naming the property and the JSON key.
    return AttractionType(
        value = value ?: throw Util.missingProperty("value", "value", reader),
        icon = icon ?: throw Util.missingProperty("icon", "field_attraction_category_icon", reader)
    )
  }

  /**
   * Null is refused rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: AttractionType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("field_attraction_category_icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
