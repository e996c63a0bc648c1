/*
 * Converts ActivationSchedule to and from a JSON object whose one required field, description, is
 * a string. fromJson reads every name in the object, skips unknown ones and fails when description
 * is null or absent. toJson writes only that field and rejects a null schedule.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivationScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<ActivationSchedule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  override fun toString(): String = "GeneratedJsonAdapter(ActivationSchedule)"

  override fun fromJson(reader: JsonReader): ActivationSchedule {
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // options holds one name, so selectName gives 0 for description and -1 for anything else. A
      // repeated description keeps its last value.
      when (reader.selectName(options)) {
        0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"other":1} gets here with description still null, so this throws a
    // missing-property error naming description.
    return ActivationSchedule(
        description = description ?: throw Util.missingProperty("description", "description", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActivationSchedule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
