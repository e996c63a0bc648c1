/*
 * Reads a JSON object with id, type, name and description string fields into a PreferenceEmbed,
 * and writes one back out. fromJson records in a bit mask which of the fields that have defaults
 * were read. It then calls either the plain constructor or a cached constructor that takes the
 * mask, so absent fields keep their Kotlin defaults.
 */
package com.fensanix.features.preferences.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreferenceEmbedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PreferenceEmbed>() {
  /**
   * The key order sets the indexes selectName returns: 0 id, 1 type, 2 name, 3 description.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "name",
      "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Looked up on the first read that lacks name or description, then reused; volatile so other
   * threads see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<PreferenceEmbed>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PreferenceEmbed").append(')')
  }

  override fun fromJson(reader: JsonReader): PreferenceEmbed {
    var id: String? = null
    var type: String? = null
    var name: String? = null
    var description: String? = null
    // All bits start set. Reading name clears bit value 4 and reading description clears 8, and a
    // bit still set tells the mask constructor to use that field's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null throws here, while a missing key is caught only after the
            // loop.
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        2 -> {
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            mask0 = mask0 and 4.inv()
        }
        3 -> {
            description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                "description", reader)
            mask0 = mask0 and 8.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both fields read, -1 with bits 4 and 8 cleared is 0xfffffff3, so the casts on name and
    // description cannot meet null.
    if (mask0 == 0xfffffff3.toInt()) {
      return PreferenceEmbed(
        id = id ?:
            throw Util.missingProperty("id", "id", reader),
        type = type ?:
            throw Util.missingProperty("type", "type", reader),
        name = name as String,
        description = description as String
      )
    }
    // Example: if only name is present, mask0 is 0xfffffffb. Bit 8 stays set, so description's
    // default replaces the null passed for it.
    val localConstructor: Constructor<PreferenceEmbed> = constructorRef
        ?: PreferenceEmbed::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        name,
        description,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PreferenceEmbed?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
