/*
 * Converts Attraction objects to and from JSON with Moshi, matching the server's field names such
 * as "field_location" to list-valued properties. The list adapters are built once in the
 * constructor and shared by both directions. fromJson reads one object and sends each known key to
 * its list adapter. It clears one bit of a mask per key seen, then either calls the primary
 * constructor or calls a cached reflective constructor that fills defaults for absent keys. toJson
 * writes all eleven keys back in the same fixed order.
 */
package com.fensanix.features.attractions.api

import com.fensanix.features.common.api.ContentLanguage
import com.fensanix.features.common.api.StringValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList
import net.callumtaylor.geojson.Point

class AttractionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Attraction>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches and mask
   * bits in fromJson depend on this order; inserting or reordering a name shifts them all.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid",
      "title", "body", "field_location", "field_lead_image", "field_website",
      "field_video_link", "translations", "field_attraction_type",
      "field_accessibility", "field_area")

  /**
   * One adapter serves uuid, title, body and field_area, since all four are lists of StringValue;
   * the trailing string is only the property name Moshi reports if the lookup fails.
   */
  private val arrayListOfStringValueAdapter: JsonAdapter<ArrayList<StringValue>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, StringValue::class.java),
      emptySet(), "uuid")

  private val arrayListOfPointAdapter: JsonAdapter<ArrayList<Point>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Point::class.java),
      emptySet(), "locations")

  private val arrayListOfWhatsOnImageAdapter: JsonAdapter<ArrayList<WhatsOnImage>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WhatsOnImage::class.java),
      emptySet(), "images")

  /**
   * Shared by field_website and field_video_link, which both decode to lists of WhatsOnUri.
   */
  private val arrayListOfWhatsOnUriAdapter: JsonAdapter<ArrayList<WhatsOnUri>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WhatsOnUri::class.java),
          emptySet(), "websites")

  private val arrayListOfContentLanguageAdapter: JsonAdapter<ArrayList<ContentLanguage>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ContentLanguage::class.java),
          emptySet(), "translations")

  private val arrayListOfEmbeddedAttractionTypeAdapter:
      JsonAdapter<ArrayList<EmbeddedAttractionType>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      EmbeddedAttractionType::class.java), emptySet(), "types")

  private val arrayListOfAccessibilityFieldAdapter:
      JsonAdapter<ArrayList<AccessibilityField>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      AccessibilityField::class.java), emptySet(), "accessibility")

  /**
   * Only labels the adapter when it is printed or logged; it plays no part in encoding.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("Attraction").append(')')
  }

  @Volatile
  private var constructorRef: Constructor<Attraction>? = null

  override fun fromJson(reader: JsonReader): Attraction {
    var uuid: ArrayList<StringValue>? = null
    var titles: ArrayList<StringValue>? = null
    var bodies: ArrayList<StringValue>? = null
    var locations: ArrayList<Point>? = null
    var images: ArrayList<WhatsOnImage>? = null
    var websites: ArrayList<WhatsOnUri>? = null
    var videos: ArrayList<WhatsOnUri>? = null
    var translations: ArrayList<ContentLanguage>? = null
    var types: ArrayList<EmbeddedAttractionType>? = null
    var accessibility: ArrayList<AccessibilityField>? = null
    var areas: ArrayList<StringValue>? = null
    // Starts as all ones; a key's branch clears bit 0 for uuid up to bit 10 for field_area, while
    // unknown keys leave it untouched. A repeated key overwrites its variable and clears the same
    // bit again.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 when the key is not listed.
      when (reader.selectName(options)) {
        0 -> {
          uuid = arrayListOfStringValueAdapter.fromJson(reader)
          if (uuid == null) {
            // An explicit JSON null is rejected with an error naming both the property and the
            // JSON key, whereas a missing key is tolerated and later filled from the constructor
            // default.
            throw Util.unexpectedNull("uuid", "uuid", reader)
          }
          mask = mask and 1.inv()
        }
        1 -> {
          titles = arrayListOfStringValueAdapter.fromJson(reader)
          if (titles == null) {
            throw Util.unexpectedNull("titles", "title", reader)
          }
          mask = mask and 2.inv()
        }
        2 -> {
          bodies = arrayListOfStringValueAdapter.fromJson(reader)
          if (bodies == null) {
            throw Util.unexpectedNull("bodies", "body", reader)
          }
          mask = mask and 4.inv()
        }
        3 -> {
          locations = arrayListOfPointAdapter.fromJson(reader)
          if (locations == null) {
            throw Util.unexpectedNull("locations", "field_location", reader)
          }
          mask = mask and 8.inv()
        }
        4 -> {
          images = arrayListOfWhatsOnImageAdapter.fromJson(reader)
          if (images == null) {
            throw Util.unexpectedNull("images", "field_lead_image", reader)
          }
          mask = mask and 16.inv()
        }
      5 -> {
          websites = arrayListOfWhatsOnUriAdapter.fromJson(reader)
          if (websites == null) {
            throw Util.unexpectedNull("websites", "field_website", reader)
          }
          mask = mask and 32.inv()
        }
      6 -> {
          videos = arrayListOfWhatsOnUriAdapter.fromJson(reader)
          if (videos == null) {
            throw Util.unexpectedNull("videos", "field_video_link", reader)
          }
          mask = mask and 64.inv()
        }
      7 -> {
          translations = arrayListOfContentLanguageAdapter.fromJson(reader)
          if (translations == null) {
            throw Util.unexpectedNull("translations", "translations", reader)
          }
          mask = mask and 128.inv()
        }
      8 -> {
          types = arrayListOfEmbeddedAttractionTypeAdapter.fromJson(reader)
          if (types == null) {
            throw Util.unexpectedNull("types_", "field_attraction_type", reader)
          }
          mask = mask and 256.inv()
        }
      9 -> {
          accessibility = arrayListOfAccessibilityFieldAdapter.fromJson(reader)
          if (accessibility == null) {
            throw Util.unexpectedNull("accessibility", "field_accessibility", reader)
          }
          mask = mask and 512.inv()
        }
      10 -> {
          areas = arrayListOfStringValueAdapter.fromJson(reader)
          if (areas == null) {
            throw Util.unexpectedNull("areas", "field_area", reader)
          }
          mask = mask and 1024.inv()
        }
        -1 -> {
          // An unknown key's name and whole value, nested arrays or objects included, are
          // discarded so the reader stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFF800 is -1 with the low eleven bits cleared, so it matches only when all eleven keys
    // were read. Example: if only field_area is missing, bit 10 stays set, mask is 0xFFFFFC00 and
    // the reflective branch runs.
    if (mask == 0xFFFFF800.toInt()) {
      // All parameters with reflection-friendly names are present,
      // construct the value using the primary constructor
      return Attraction(
              uuid as ArrayList<StringValue>,
              titles as ArrayList<StringValue>,
              bodies as ArrayList<StringValue>,
              locations as ArrayList<Point>,
              images as ArrayList<WhatsOnImage>,
              websites as ArrayList<WhatsOnUri>,
              videos as ArrayList<WhatsOnUri>,
              translations as ArrayList<ContentLanguage>,
              types as ArrayList<EmbeddedAttractionType>,
              accessibility as ArrayList<AccessibilityField>,
              areas as ArrayList<StringValue>
      )
    } else {
      // Reflectively invoke the synthetic (kotlin.jvm.internal.DefaultConstructorMarker)
      // constructor if there is default values
      val localConstructor: Constructor<Attraction>
          = this.constructorRef ?:Attraction::class.java.getDeclaredConstructor(
          ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
          ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
          ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
          ArrayList::class.java, ArrayList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
        // Caches the synthetic constructor taking the eleven lists, an int bitmask and the
        // default-constructor marker.
        this.constructorRef = it
      }
      // Absent properties are passed as null; their bits, still set in mask, make the synthetic
      // constructor use the declared defaults instead. The last null fills the marker parameter.
      return localConstructor.newInstance(
              uuid, titles, bodies,
              locations, images, websites,
              videos, translations, types,
              accessibility, areas, mask, null
      )
    }
  }

  /**
   * Only handles a non-null Attraction; the exception message points callers to nullSafe() for
   * nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: Attraction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, even when its list is empty, and in the same order as options.
    // Output from this method therefore takes the primary-constructor path when read back by
    // fromJson.
    writer.beginObject()
    writer.name("uuid")
    arrayListOfStringValueAdapter.toJson(writer, value_.uuid)
    writer.name("title")
    arrayListOfStringValueAdapter.toJson(writer, value_.titles)
    writer.name("body")
    arrayListOfStringValueAdapter.toJson(writer, value_.bodies)
    writer.name("field_location")
    arrayListOfPointAdapter.toJson(writer, value_.locations)
    writer.name("field_lead_image")
    arrayListOfWhatsOnImageAdapter.toJson(writer, value_.images)
    writer.name("field_website")
    arrayListOfWhatsOnUriAdapter.toJson(writer, value_.websites)
    writer.name("field_video_link")
    arrayListOfWhatsOnUriAdapter.toJson(writer, value_.videos)
    writer.name("translations")
    arrayListOfContentLanguageAdapter.toJson(writer, value_.translations)
    writer.name("field_attraction_type")
    arrayListOfEmbeddedAttractionTypeAdapter.toJson(writer, value_.types)
    writer.name("field_accessibility")
    arrayListOfAccessibilityFieldAdapter.toJson(writer, value_.accessibility)
    writer.name("field_area")
    arrayListOfStringValueAdapter.toJson(writer, value_.areas)
    writer.endObject()
  }
}
