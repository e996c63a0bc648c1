/*
 * Converts between AppUpdateLocation and a JSON object with string fields "rel" and "href". Both
 * keys are required and must be non-null when reading. Reading walks the object's names through a
 * fixed option table and builds the value once the object closes, and writing emits both fields in
 * a fixed order.
 */
package com.fensanix.features.update.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AppUpdateLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppUpdateLocation>() {
  /**
   * Index order matters: selectName returns 0 for "rel" and 1 for "href", matching the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rel", "href")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rel")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AppUpdateLocation").append(')') }

  override fun fromJson(reader: JsonReader): AppUpdateLocation {
    var rel: String? = null
    var href: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rel", "rel",
            reader)
        1 -> href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which becomes a missing-property error
    // here; an explicit JSON null was already rejected inside the loop.
    return AppUpdateLocation(
        rel = rel ?: throw Util.missingProperty("rel", "rel", reader),
        href = href ?: throw Util.missingProperty("href", "href", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppUpdateLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rel")
    stringAdapter.toJson(writer, value_.rel)
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.endObject()
  }
}
