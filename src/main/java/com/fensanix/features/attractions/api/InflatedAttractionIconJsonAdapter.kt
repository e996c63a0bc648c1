/*
 * Converts InflatedAttractionIcon to and from JSON objects with the keys url, alt and styles,
 * handing string and list values to adapters taken from the Moshi instance. fromJson records in a
 * bit mask which defaulted properties were present. It then either calls the constructor directly
 * or reflectively calls the constructor that fills defaults for unset bits. toJson always writes
 * all three keys.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InflatedAttractionIconJsonAdapter(moshi: Moshi) : JsonAdapter<InflatedAttractionIcon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "alt", "styles")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val arrayListOfWhatsOnImageAdapter:
      JsonAdapter<ArrayList<WhatsOnImage>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WhatsOnImage::class.java),
      emptySet(), "styles")

  @Volatile
  private var constructorRef: Constructor<InflatedAttractionIcon>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("InflatedAttractionIcon").append(')')
  }

  override fun fromJson(reader: JsonReader): InflatedAttractionIcon {
    var url: String? = null
    var alt: String? = null
    var styles: ArrayList<WhatsOnImage>? = null
    // Bit 1 stands for alt and bit 2 for styles. Reading a key clears its bit, so a bit still set
    // means that property takes its default.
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
          alt = stringAdapter.fromJson(reader)
          if (alt == null) {
            throw Util.unexpectedNull("alt", "alt", reader)
          }
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          styles = arrayListOfWhatsOnImageAdapter.fromJson(reader)
          if (styles == null) {
            throw Util.unexpectedNull("styles", "styles", reader)
          }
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
    // With both bits cleared, -1 becomes 0xfffffff9. JSON holding url, alt and styles takes this
    // path, while JSON without styles leaves bit 2 set and goes the reflective way.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InflatedAttractionIcon(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          alt = alt as String,
          styles = styles as ArrayList<WhatsOnImage>
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    val constructor = this.constructorRef ?:
        InflatedAttractionIcon::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, ArrayList::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // url has no default, so a missing url key throws here. The mask tells the constructor which
    // arguments to replace with defaults, and the trailing null fills the marker parameter.
    return constructor.newInstance(
        url ?: throw Util.missingProperty("url", "url", reader),
        alt,
        styles,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: InflatedAttractionIcon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("alt")
    stringAdapter.toJson(writer, value_.alt)
    writer.name("styles")
    arrayListOfWhatsOnImageAdapter.toJson(writer, value_.styles)
    writer.endObject()
  }
}
