/*
 * Converts WhatsOnImage to and from JSON objects with the keys url and alt, where alt maps to
 * contentDescription. fromJson tracks in a bit mask whether alt was read. When alt is absent, it
 * reflectively calls the constructor that applies alt's default; toJson writes both keys.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WhatsOnImageJsonAdapter(moshi: Moshi) : JsonAdapter<WhatsOnImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "alt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<WhatsOnImage>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WhatsOnImage").append(')')
  }

  override fun fromJson(reader: JsonReader): WhatsOnImage {
    var url: String? = null
    var contentDescription: String? = null
    // Only bit 1, for alt, is used, and reading alt clears it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
        }
        1 -> {
          contentDescription = stringAdapter.fromJson(reader)
          if (contentDescription == null) {
            // The error names both the property, contentDescription, and the JSON key, alt, since
            // the two differ.
            throw Util.unexpectedNull("contentDescription", "alt", reader)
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
    // -1 with bit 1 cleared is 0xfffffffd, so this path runs only when alt was read. JSON with
    // just url leaves the mask at -1 and falls through.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WhatsOnImage(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          contentDescription = contentDescription as String
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    val constructor = this.constructorRef ?:
        WhatsOnImage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // A missing url throws before the constructor runs. The mask lets the constructor put the
    // empty-string default in place of the null contentDescription.
    return constructor.newInstance(
        url ?: throw Util.missingProperty("url", "url", reader),
        contentDescription,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WhatsOnImage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("alt")
    stringAdapter.toJson(writer, value_.contentDescription)
    writer.endObject()
  }
}
