/*
 * Reads and writes a WhatsOnUrl as a JSON object with a url key. url has a default, so fromJson
 * notes in bit 0 of a mask whether it was read. It then chooses the plain constructor or the
 * reflective defaults constructor, and unknown keys are skipped.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WhatsOnUrlJsonAdapter(moshi: Moshi) : JsonAdapter<WhatsOnUrl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<WhatsOnUrl>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WhatsOnUrl").append(')')
  }

  override fun fromJson(reader: JsonReader): WhatsOnUrl {
    var url: String? = null
    // Bit 0 stands for url; reading it turns -1 into 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"url":"x"} gives 0xfffffffe and builds directly; {} or {"other":1} keeps -1.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WhatsOnUrl(
          url = url as String
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    val constructor = this.constructorRef ?:
        WhatsOnUrl::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // With bit 0 still set, the null url is replaced by the class's default.
    return constructor.newInstance(
        url,
        mask0,
        null
    )
  }

  /**
   * Always writes url, even when it holds the default.
   */
  override fun toJson(writer: JsonWriter, value_: WhatsOnUrl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
