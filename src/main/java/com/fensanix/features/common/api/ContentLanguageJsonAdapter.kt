/*
 * Reads and writes ContentLanguage as a JSON object with two required strings, "lang" and "url",
 * both handled by one shared String adapter. Reading rejects a null for either field and reports
 * whichever one is absent. Writing emits both fields, "lang" first.
 */
package com.fensanix.features.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentLanguageJsonAdapter(moshi: Moshi) : JsonAdapter<ContentLanguage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lang", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lang")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ContentLanguage").append(')')
  }

  override fun fromJson(reader: JsonReader): ContentLanguage {
    var lang: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the order in options: 0 is "lang" and 1 is "url". Anything else gives -1,
      // so the order of keys in the input does not matter.
      when (reader.selectName(options)) {
        0 -> {
          lang = stringAdapter.fromJson(reader)
          if (lang == null) {
            throw Util.unexpectedNull("lang", "lang", reader)
          }
        }
        1 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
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
    // "lang" is checked first, so an object lacking both keys is reported as missing "lang".
    return ContentLanguage(
        lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContentLanguage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lang")
    stringAdapter.toJson(writer, value_.lang)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
