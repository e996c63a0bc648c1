/*
 * Converts ConfigApi to and from a JSON object with feedbackUrl and websiteUrl, passing each value
 * through one ConfigString adapter. While reading, a bit mask records whether websiteUrl was seen.
 * If it was, the normal constructor runs. Otherwise a defaulting constructor, found by reflection
 * and cached in a volatile field, lets ConfigApi supply its own default. Writing always emits both
 * names.
 */
package com.fensanix.config.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigApiJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigApi>() {
  private val options: JsonReader.Options = JsonReader.Options.of("feedbackUrl", "websiteUrl")

  private val configStringAdapter: JsonAdapter<ConfigString> =
      moshi.adapter(ConfigString::class.java, emptySet(), "feedbackUrl")

  @Volatile
  private var constructorRef: Constructor<ConfigApi>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ConfigApi").append(')')
    }

  override fun fromJson(reader: JsonReader): ConfigApi {
    var feedbackUrl: ConfigString? = null
    var websiteUrl: ConfigString? = null
    // All bits start set, and bit 1 stays set only while websiteUrl is missing, which tells the
    // defaulting constructor to use its default for that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // feedbackUrl
          feedbackUrl = configStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedbackUrl", "feedbackUrl", reader)
        }
        1 -> {
          // websiteUrl
          websiteUrl = configStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("websiteUrl", "websiteUrl", reader)
          // Clearing bit 1 gives 0xfffffffd, which marks websiteUrl as supplied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffd.toInt()) {
      return ConfigApi(
        feedbackUrl = feedbackUrl ?: throw Util.missingProperty("feedbackUrl", "feedbackUrl", reader),
        websiteUrl = websiteUrl!!
      )
    } else {
      // Two threads may both look up the constructor, but either result is equivalent, so the race
      // only repeats work.
      val localConstructor: Constructor<ConfigApi> = this.constructorRef ?:
          ConfigApi::class.java.getDeclaredConstructor(ConfigString::class.java,
          ConfigString::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter, and feedbackUrl stays required even on this
      // path.
      return localConstructor.newInstance(
          feedbackUrl ?: throw Util.missingProperty("feedbackUrl", "feedbackUrl", reader),
          websiteUrl,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConfigApi?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feedbackUrl")
    configStringAdapter.toJson(writer, value_.feedbackUrl)
    writer.name("websiteUrl")
    configStringAdapter.toJson(writer, value_.websiteUrl)
    writer.endObject()
  }
}
