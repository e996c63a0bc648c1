/*
 * Converts PreferenceApiEmbeds to and from JSON with Moshi. fromJson decodes "preference" through
 * a list adapter taken from the Moshi instance and skips every other name, while toJson writes
 * that single field back. A bit mask records which constructor parameters were read. It decides
 * between calling the primary constructor directly and a reflective synthetic constructor that
 * fills in Kotlin defaults.
 */
package com.fensanix.features.preferences.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreferenceApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<PreferenceApiEmbeds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("preference")

  private val listOfPreferenceEmbedAdapter: JsonAdapter<List<PreferenceEmbed>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PreferenceEmbed::class.java),
      emptySet(), "preference")

  @Volatile
  private var constructorRef: Constructor<PreferenceApiEmbeds>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PreferenceApiEmbeds").append(')')
  }

  override fun fromJson(reader: JsonReader): PreferenceApiEmbeds {
    var preference: List<PreferenceEmbed>? = null
    // -1 sets every bit, and reading "preference" clears bit 0, so mask0 equals 0xfffffffe only
    // when the field was present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null throws instead of falling back to the empty default list.
          preference = listOfPreferenceEmbedAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("preference", "preference", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters, call the primary constructor
      return PreferenceApiEmbeds(preference as List<PreferenceEmbed>)
    }

    // There are unset parameters. Use the @DefaultConstructorMarker still call the
    // primary constructor, decoding null values for primitives.
    @Suppress("UNCHECKED_CAST")
    var constructorRef = this.constructorRef
    // The synthetic constructor is looked up once by reflection and cached in the volatile field
    // for later calls.
    if (constructorRef == null) {
      constructorRef = PreferenceApiEmbeds::class.java.getDeclaredConstructor(
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // Example: for {} mask0 stays -1, bit 0 remains set, and the synthetic constructor replaces
    // the null preference with the default empty list.
    return constructorRef.newInstance(
        preference,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PreferenceApiEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preference")
    listOfPreferenceEmbedAdapter.toJson(writer, value_.preference)
    writer.endObject()
  }
}
