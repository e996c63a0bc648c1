/*
 * Converts a ConfigModules to and from a JSON object of five booleans named events, moose, puffin,
 * user and watch. fromJson reads keys one at a time and maps each to an index through the options
 * table. It holds each value in a nullable local until the object ends, so a key that appears
 * twice keeps its last value. A JSON null for a key fails at once, while a key left out fails only
 * after the whole object has been read. For a non-null value, toJson writes all five keys in that
 * same order through one Boolean adapter.
 */
package com.fensanix.config.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigModulesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigModules>() {
  /**
   * Positions here are the indices fromJson switches on, 0 for events through 4 for watch;
   * reordering this list alone would route values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("events", "moose", "puffin", "user", "watch")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "events")

  override fun toString(): String = "GeneratedJsonAdapter(" + "ConfigModules" + ")"

  override fun fromJson(reader: JsonReader): ConfigModules {
    var events: Boolean? = null
    var moose: Boolean? = null
    var puffin: Boolean? = null
    var user: Boolean? = null
    var watch: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> events = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
        1 -> moose = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moose", "moose", reader)
        2 -> puffin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("puffin", "puffin", reader)
        3 -> user = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
        4 -> watch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watch", "watch", reader)
        -1 -> {
          // Unknown name: skip it and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigModules(
        events = events ?: throw Util.missingProperty("events", "events", reader),
        moose = moose ?: throw Util.missingProperty("moose", "moose", reader),
        puffin = puffin ?: throw Util.missingProperty("puffin", "puffin", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
        watch = watch ?: throw Util.missingProperty("watch", "watch", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: ConfigModules?) {
    // This adapter rejects a null value itself, so writing a null needs the nullSafe() wrapper.
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    booleanAdapter.toJson(writer, `value_`.events)
    writer.name("moose")
    booleanAdapter.toJson(writer, `value_`.moose)
    writer.name("puffin")
    booleanAdapter.toJson(writer, `value_`.puffin)
    writer.name("user")
    booleanAdapter.toJson(writer, `value_`.user)
    writer.name("watch")
    booleanAdapter.toJson(writer, `value_`.watch)
    writer.endObject()
  }
}
