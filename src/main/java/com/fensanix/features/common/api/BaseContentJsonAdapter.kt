/*
 * Reads and writes BaseContent as a JSON object with eight list-valued keys through Moshi. Each
 * key's list is handled by an element adapter built once from the supplied Moshi: the StringValue
 * adapter serves three keys and the WhatsOnUri adapter serves two. fromJson collects values while
 * clearing one bit per key in a mask. It then builds the object directly if every key was read, or
 * otherwise through a reflected constructor kept in a volatile field. toJson writes every key back
 * in a fixed order.
 */
package com.fensanix.features.common.api

import com.fensanix.features.attractions.api.WhatsOnImage
import com.fensanix.features.attractions.api.WhatsOnUri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.Point

public class BaseContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseContent>() {
  /**
   * selectName returns the index of a name in this list, so the order here must match the branch
   * numbers in fromJson; a name not in the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "titles", "bodies",
      "locations", "images", "websites", "videos", "translations")

  /**
   * The third argument names the field in Moshi's error message if no adapter can be found; this
   * one adapter also reads and writes titles and bodies.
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
   * Shared by websites and videos, which hold the same element type.
   */
  private val arrayListOfWhatsOnUriAdapter: JsonAdapter<ArrayList<WhatsOnUri>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WhatsOnUri::class.java),
      emptySet(), "websites")

  private val arrayListOfContentLanguageAdapter: JsonAdapter<ArrayList<ContentLanguage>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ContentLanguage::class.java),
      emptySet(), "translations")

  @Volatile
  private var constructorRef: Constructor<BaseContent>? = null

  /**
   * Capacity 33 is the exact length of the finished string, so the builder never needs to grow.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BaseContent").append(')')
  }

  public override fun fromJson(reader: JsonReader): BaseContent {
    var uuid: ArrayList<StringValue>? = null
    var titles: ArrayList<StringValue>? = null
    var bodies: ArrayList<StringValue>? = null
    var locations: ArrayList<Point>? = null
    var images: ArrayList<WhatsOnImage>? = null
    var websites: ArrayList<WhatsOnUri>? = null
    var videos: ArrayList<WhatsOnUri>? = null
    var translations: ArrayList<ContentLanguage>? = null
    // Each bit still set marks a property that was not read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a present key throws instead of counting as absent, so only a missing
          // key leaves its bit set; a repeated key overwrites the earlier list.
          uuid = arrayListOfStringValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
              "uuid", reader)
          // Clearing bit 0 records that uuid was read; keys 1 through 7 clear bits 1 through 7 the
          // same way.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          titles = arrayListOfStringValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titles",
              "titles", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          bodies = arrayListOfStringValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bodies",
              "bodies", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          locations = arrayListOfPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
              "locations", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          images = arrayListOfWhatsOnImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
              "images", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          websites = arrayListOfWhatsOnUriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("websites",
              "websites", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          videos = arrayListOfWhatsOnUriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videos",
              "videos", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          translations = arrayListOfContentLanguageAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("translations", "translations", reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all eight low bits turns -1 into 0xffffff00. For example, reading only uuid and
    // titles leaves 0xfffffffc, which fails this test and takes the reflective path below.
    if (mask0 == 0xffffff00.toInt()) {
      // All properties were read, so the primary constructor can be called directly
      return BaseContent(
          uuid = uuid as ArrayList<StringValue>,
          titles = titles as ArrayList<StringValue>,
          bodies = bodies as ArrayList<StringValue>,
          locations = locations as ArrayList<Point>,
          images = images as ArrayList<WhatsOnImage>,
          websites = websites as ArrayList<WhatsOnUri>,
          videos = videos as ArrayList<WhatsOnUri>,
          translations = translations as ArrayList<ContentLanguage>
      )
    }
    // Missing properties get their defaults from the synthetic constructor
    val localConstructor: Constructor<BaseContent> = this.constructorRef ?:
        BaseContent::class.java.getDeclaredConstructor(ArrayList::class.java,
        ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
        ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
        ArrayList::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Absent properties are passed as null, and the set bits of mask0 tell the constructor which
    // of them to replace with their defaults; the final null fills the marker parameter.
    return localConstructor.newInstance(
        uuid,
        titles,
        bodies,
        locations,
        images,
        websites,
        videos,
        translations,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Every key is written, empty lists included, in the same order as the options list; writing a
   * null BaseContent throws.
   */
  public override fun toJson(writer: JsonWriter, value_: BaseContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    arrayListOfStringValueAdapter.toJson(writer, value_.uuid)
    writer.name("titles")
    arrayListOfStringValueAdapter.toJson(writer, value_.titles)
    writer.name("bodies")
    arrayListOfStringValueAdapter.toJson(writer, value_.bodies)
    writer.name("locations")
    arrayListOfPointAdapter.toJson(writer, value_.locations)
    writer.name("images")
    arrayListOfWhatsOnImageAdapter.toJson(writer, value_.images)
    writer.name("websites")
    arrayListOfWhatsOnUriAdapter.toJson(writer, value_.websites)
    writer.name("videos")
    arrayListOfWhatsOnUriAdapter.toJson(writer, value_.videos)
    writer.name("translations")
    arrayListOfContentLanguageAdapter.toJson(writer, value_.translations)
    writer.endObject()
  }
}
