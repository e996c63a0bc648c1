/*
 * Converts DateRange to and from a JSON object with the keys start, end and time_range_display.
 * All three go through one shared nullable-string adapter.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DateRangeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DateRange>() {
  /**
   * The capacity 31 is the exact length of "GeneratedJsonAdapter(DateRange)": a 21-character
   * prefix, 9 characters for the name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DateRange").append(')') }

  /**
   * selectName returns an index into this list, so the order here fixes the 0, 1 and 2 branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end",
      "time_range_display")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "start")

  /**
   * A key that is absent or given as JSON null leaves its field null. A repeated key overwrites
   * the earlier value, and time_range_display is stored in timeDisplay.
   */
  public override fun fromJson(reader: JsonReader): DateRange {
    var start: String? = null
    var end: String? = null
    var timeRangeDisplay: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> start = nullableStringAdapter.fromJson(reader)
        1 -> end = nullableStringAdapter.fromJson(reader)
        2 -> timeRangeDisplay = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DateRange(
        start = start,
        end = end,
        timeDisplay = timeRangeDisplay
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DateRange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    nullableStringAdapter.toJson(writer, value_.start)
    writer.name("end")
    nullableStringAdapter.toJson(writer, value_.end)
    writer.name("time_range_display")
    nullableStringAdapter.toJson(writer, value_.timeDisplay)
    writer.endObject()
  }
}
