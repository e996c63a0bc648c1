/*
 * Converts NetworkResponse to and from a JSON object whose only recognised key is _links, handing
 * the nested object to the NetworkLinks adapter obtained from Moshi. fromJson skips any other
 * keys. Without _links it builds the result through a cached reflective constructor so the
 * property keeps its default, and toJson always writes _links.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NetworkResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("_links")

  private val networkLinksAdapter: JsonAdapter<NetworkLinks> =
      moshi.adapter(NetworkLinks::class.java, emptySet(), "links")

  @Volatile
  private var constructorRef: Constructor<NetworkResponse>? = null

  override fun toString(): String {
    return buildString(37) {
      append("GeneratedJsonAdapter(").append("NetworkResponse").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): NetworkResponse {
    var links: NetworkLinks? = null
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // links
          links = networkLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
              "_links", reader)
          // A JSON null for _links throws instead of reaching this line, so links is non-null
          // whenever bit 0 is clear.
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {} the mask stays 0xffffffff rather than 0xfffffffe, so the reflective constructor
    // receives bit 0 set and uses its default in place of the null links.
    if (mask == 0xfffffffe.toInt()) {
      return NetworkResponse(
          links = links as NetworkLinks
      )
    }
    @Suppress("DEPRECATION")
    val localConstructorRef = this.constructorRef
    val constructor: Constructor<NetworkResponse> = if (localConstructorRef == null) {
      NetworkResponse::class.java.getDeclaredConstructor(
          NetworkLinks::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    } else {
      localConstructorRef
    }
    return constructor.newInstance(links, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: NetworkResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_links")
    networkLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
