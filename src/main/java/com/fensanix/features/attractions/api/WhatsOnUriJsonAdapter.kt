/*
 * Reads and writes a WhatsOnUri as a JSON object with uri and title keys. uri is required, but
 * title has a default. fromJson therefore tracks in a bit mask whether title arrived, then picks
 * either the plain constructor or the reflective defaults constructor, cached after first use.
 * toJson always writes both keys.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WhatsOnUriJsonAdapter(moshi: Moshi) : JsonAdapter<WhatsOnUri>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uri", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uri")

  @Volatile
  private var constructorRef: Constructor<WhatsOnUri>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WhatsOnUri").append(')')
  }

  override fun fromJson(reader: JsonReader): WhatsOnUri {
    var uri: String? = null
    var title: String? = null
    // All bits are set at first; bit 1, for title, is cleared once title is read. uri has no
    // default and no bit in use.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uri = stringAdapter.fromJson(reader)
          if (uri == null) {
            throw Util.unexpectedNull("uri", "uri", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"uri":"a","title":"b"} leaves 0xfffffffd and builds directly; {"uri":"a"} keeps -1
    // and goes the reflective way.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WhatsOnUri(
          uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
          title = title as String
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    val constructor = this.constructorRef ?:
        WhatsOnUri::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Concurrent first calls may each look the constructor up; the field is volatile, so a
        // stored one is seen by other threads.
        this.constructorRef = it
        }
    // title may be null here; the set bit 1 makes the constructor use its default instead.
    return constructor.newInstance(
        uri ?: throw Util.missingProperty("uri", "uri", reader),
        title,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WhatsOnUri?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uri")
    stringAdapter.toJson(writer, value_.uri)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
