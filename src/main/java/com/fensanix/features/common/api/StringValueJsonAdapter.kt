/*
 * Reads and writes StringValue: "value" is a required string, while "processed" and "summary" are
 * optional strings with constructor defaults. fromJson records in a bit mask which optional keys
 * appeared. When both did, it calls the constructor directly; otherwise it calls the Kotlin
 * defaults constructor by reflection, so absent fields take their declared defaults rather than
 * null.
 */
package com.fensanix.features.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StringValueJsonAdapter(moshi: Moshi) : JsonAdapter<StringValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "processed", "summary")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "processed")

  @Volatile
  private var constructorRef: Constructor<StringValue>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("StringValue").append(')')
  }

  override fun fromJson(reader: JsonReader): StringValue {
    var value: String? = null
    var processed: String? = null
    var summary: String? = null
    // Every bit starts set. Bit 1 is cleared when "processed" is read and bit 2 when "summary" is
    // read, so a cleared bit means the key was supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value = stringAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("value", "value", reader)
          }
        }
        1 -> {
          // A JSON null is allowed here and kept as null.
          processed = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared (...11111001), meaning both optional keys were
    // seen. With only "processed" present the mask is 0xfffffffd, and the reflective path runs
    // instead.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StringValue(
          value = value ?: throw Util.missingProperty("value", "value", reader),
          processed = processed,
          summary = summary
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    val constructor = this.constructorRef ?:
        StringValue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // The set bits of the mask tell the constructor which parameters to fill with defaults. The
    // trailing null stands in the marker parameter that this constructor's signature requires.
    return constructor.newInstance(
        value ?: throw Util.missingProperty("value", "value", reader),
        processed,
        summary,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: StringValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("processed")
    nullableStringAdapter.toJson(writer, value_.processed)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.endObject()
  }
}
