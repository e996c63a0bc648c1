/*
 * Converts Word to and from a JSON object with "start", "end" and "word", using Moshi's DateTime
 * adapter for the two times and its String adapter for the text. All three are required and
 * non-null. fromJson throws on an explicit null as soon as the value arrives, and on a missing
 * name once the object closes. toJson writes all three in a fixed order.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class WordJsonAdapter(moshi: Moshi) : JsonAdapter<Word>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "word")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "start")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "word")

  override fun toString(): String = "GeneratedJsonAdapter(Word)"

  override fun fromJson(reader: JsonReader): Word {
    var start: DateTime? = null
    var end: DateTime? = null
    var word: String? = null
    // beginObject throws if the next token is not an object, so a JSON array or string fails
    // before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // Names are matched by their index in options. Unknown names are skipped with their values,
      // and a repeated name keeps its last value.
      when (reader.selectName(options)) {
        0 -> start = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        1 -> end = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        2 -> word = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("word", "word", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required, so a missing one fails here rather than in the constructor.
    return Word(
        start = start ?: throw Util.missingProperty("start", "start", reader),
        end = end ?: throw Util.missingProperty("end", "end", reader),
        word = word ?: throw Util.missingProperty("word", "word", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Word?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    dateTimeAdapter.toJson(writer, value_.start)
    writer.name("end")
    dateTimeAdapter.toJson(writer, value_.end)
    writer.name("word")
    stringAdapter.toJson(writer, value_.word)
    writer.endObject()
  }
}
