/*
 * Converts VerificationRequirement objects to and from JSON with Moshi. The JSON keys "_links",
 * "_embedded" and "href" map onto the links, embeds and _href properties. fromJson reads the
 * object once, keeping each recognised key in a local. For every parameter that has a Kotlin
 * default, it also clears that parameter's bit in a mask. The mask then chooses between the plain
 * constructor and a reflective default-argument constructor. Nested values go through adapters
 * taken from the shared Moshi instance at construction. toJson writes all nine keys back in a
 * fixed order.
 */
package com.fensanix.features.verification.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import net.callumtaylor.geojson.FeatureCollection
import java.lang.reflect.Constructor

class VerificationRequirementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationRequirement>() {
  /**
   * selectName returns the index of the matched key in this list, so this order must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description",
      "type", "summary", "locations", "title", "_links", "_embedded", "href")

  /**
   * Shared by the four non-null string keys: id, description, type and href.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "summary")

  private val nullableFeatureCollectionAdapter: JsonAdapter<FeatureCollection?> =
      moshi.adapter(FeatureCollection::class.java, emptySet(), "locations")

  private val verificationRequirementLinksAdapter: JsonAdapter<VerificationRequirementLinks> =
      moshi.adapter(VerificationRequirementLinks::class.java, emptySet(), "links")

  private val verificationRequirementEmbedsAdapter: JsonAdapter<VerificationRequirementEmbeds> =
      moshi.adapter(VerificationRequirementEmbeds::class.java, emptySet(), "embeds")

  @Volatile
  private var constructorRef: Constructor<VerificationRequirement>? = null

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("VerificationRequirement").append(')')
  }

  override
  fun fromJson(reader: JsonReader): VerificationRequirement {
    var id: String? = null
    var description: String? = null
    var type: String? = null
    var summary: String? = null
    var locations: FeatureCollection? = null
    var title: String? = null
    var links: VerificationRequirementLinks? = null
    var embeds: VerificationRequirementEmbeds? = null
    var _href: String? = null
    // All bits start set, meaning use the default. Reading a key clears the bit at its constructor
    // position: description 1, summary 3, locations 4, title 5, links 6, embeds 7, href 8. Bits 0
    // and 2 (id and type) are never cleared, because those two are checked for presence
    // separately.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here through unexpectedNull, while a missing id is
          // reported later through missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                  "description", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        3 -> {
          // Null is accepted, and the bit is still cleared, so an explicit null replaces the
          // default rather than falling back to it.
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          locations = nullableFeatureCollectionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          links = verificationRequirementLinksAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("links", "_links", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          embeds = verificationRequirementEmbedsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("embeds", "_embedded", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          _href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_href", "href",
              reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader aligned on the next key, so extra server
          // fields don't break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe05 leaves only bits 0 and 2 set, meaning every defaultable key was read, so the
    // casts below hold. Example: JSON missing only "title" leaves bit 5 set, giving 0xfffffe25,
    // which takes the else branch.
    return if (mask0 == 0xfffffe05.toInt()) {
      VerificationRequirement(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          description = description as String,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          summary = summary,
          locations = locations,
          title = title,
          links = links as VerificationRequirementLinks,
          embeds = embeds as VerificationRequirementEmbeds,
          _href = _href as String
      )
    }
    else {
      // The extra Int and marker parameters select the synthetic defaults constructor. For each
      // set bit in mask0, it ignores the passed value and uses the declared default.
      val localConstructorRef = constructorRef
          ?: VerificationRequirement::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java,
              FeatureCollection::class.java, String::class.java,
              VerificationRequirementLinks::class.java, VerificationRequirementEmbeds::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
          }
      localConstructorRef.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          description,
          type ?: throw Util.missingProperty("type", "type", reader),
          summary,
          locations,
          title,
          links,
          embeds,
          _href,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override
  /**
   * Every property is written, with nulls passed to the nullable adapters; whether a null key
   * appears in the output depends on the writer's serializeNulls setting.
   */
  fun toJson(writer: JsonWriter, value_: VerificationRequirement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.name("locations")
    nullableFeatureCollectionAdapter.toJson(writer, value_.locations)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("_links")
    verificationRequirementLinksAdapter.toJson(writer, value_.links)
    writer.name("_embedded")
    verificationRequirementEmbedsAdapter.toJson(writer, value_.embeds)
    writer.name("href")
    stringAdapter.toJson(writer, value_._href)
    writer.endObject()
  }
}
