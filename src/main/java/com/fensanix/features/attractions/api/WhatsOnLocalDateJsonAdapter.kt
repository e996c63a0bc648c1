/*
 * Reads a WhatsOnLocalDate from a JSON object whose only used key, value, holds the date, and
 * writes it back the same way. The date itself is parsed and written by whatever LocalDate adapter
 * the Moshi instance supplies.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.LocalDate

class WhatsOnLocalDateJsonAdapter(moshi: Moshi) : JsonAdapter<WhatsOnLocalDate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  /**
   * This is resolved when the adapter is built, so the Moshi instance must already know how to
   * handle Joda LocalDate.
   */
  private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
      emptySet(), "localDate")

  /**
   * The capacity, 38, matches the text built.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WhatsOnLocalDate").append(')')
  }

  override fun fromJson(reader: JsonReader): WhatsOnLocalDate {
    var localDate: LocalDate? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          localDate = localDateAdapter.fromJson(reader)
          if (localDate == null) {
            throw Util.unexpectedNull("localDate", "value", reader)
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
    // A missing value key fails here; there is no default date.
    return WhatsOnLocalDate(
        localDate = localDate ?: throw Util.missingProperty("localDate", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WhatsOnLocalDate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    localDateAdapter.toJson(writer, value_.localDate)
    writer.endObject()
  }
}
