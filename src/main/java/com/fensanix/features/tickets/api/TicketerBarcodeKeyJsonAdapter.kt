/*
 * Reads and writes TicketerBarcodeKey as a JSON object with a start date, an end date and a key
 * string. Both dates go through the one DateTime adapter the Moshi instance returns, so their text
 * form is whatever that adapter reads and writes. fromJson takes names in any order, skips unknown
 * ones, and throws on an explicit null or on any of the three being absent. toJson writes all
 * three and rejects a null key object.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class TicketerBarcodeKeyJsonAdapter(moshi: Moshi) : JsonAdapter<TicketerBarcodeKey>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "key")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "start")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun toString(): String = "GeneratedJsonAdapter(TicketerBarcodeKey)"

  override fun fromJson(reader: JsonReader): TicketerBarcodeKey {
    var start: DateTime? = null
    var end: DateTime? = null
    var key: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order in options: 0 is start, 1 is end and 2 is key. A repeated name
      // keeps its last value.
      when (reader.selectName(options)) {
        0 -> start = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        1 -> end = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        2 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required, so a missing one fails here rather than in the constructor.
    return TicketerBarcodeKey(
        start = start ?: throw Util.missingProperty("start", "start", reader),
        end = end ?: throw Util.missingProperty("end", "end", reader),
        key = key ?: throw Util.missingProperty("key", "key", reader)
    )
  }

  /**
   * Writes start, end and key in that order, though reading back does not depend on order.
   */
  override fun toJson(writer: JsonWriter, value_: TicketerBarcodeKey?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    dateTimeAdapter.toJson(writer, value_.start)
    writer.name("end")
    dateTimeAdapter.toJson(writer, value_.end)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.endObject()
  }
}
