/*
 * Reads and writes TopupCategory. href and title are required, while description, type, colors,
 * location and _links fall back to defaults when absent. fromJson records in mask0 which of those
 * five were seen. If all five were present, it calls the normal constructor. Otherwise it calls
 * the defaults constructor by reflection and passes the mask, so the class fills in the absent
 * ones. The reflected constructor is looked up once and kept in constructorRef.
 */
package com.fensanix.features.tickets.api

import com.fensanix.api.model.Colours
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.GeoJsonObject

class TopupCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<TopupCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href", "title", "description",
      "type", "colors", "location", "_links")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  private val coloursAdapter: JsonAdapter<Colours> = moshi.adapter(Colours::class.java, emptySet(),
      "colors")

  /**
   * location is the only property read without a null check, so a JSON null is accepted and still
   * clears its mask bit.
   */
  private val nullableGeoJsonObjectAdapter: JsonAdapter<GeoJsonObject?> =
      moshi.adapter(GeoJsonObject::class.java, emptySet(), "location")

  private val topupCategoryLinksAdapter: JsonAdapter<TopupCategoryLinks> =
      moshi.adapter(TopupCategoryLinks::class.java, emptySet(), "links")

  /**
   * Volatile, so a constructor found on one thread is seen by others. Two threads may both do the
   * first lookup, which only repeats the same work.
   */
  @Volatile
  private var constructorRef: Constructor<TopupCategory>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TopupCategory)"

  override fun fromJson(reader: JsonReader): TopupCategory {
    var href: String? = null
    var title: String? = null
    var description: String? = null
    var type: String? = null
    var colors: Colours? = null
    var location: GeoJsonObject? = null
    var links: TopupCategoryLinks? = null
    // Bits 2 to 6 stay set while the defaulted properties (description to _links) are absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          // Example: if only description is present, mask0 goes from -1 to -5. Bits 3 to 6 stay
          // set, so type, colors, location and _links take their defaults.
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          colors = coloursAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors", "colors",
              reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          location = nullableGeoJsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          links = topupCategoryLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
              "_links", reader)
          mask0 = mask0 and (64.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -125 is -1 with bits 2 to 6 cleared: every defaulted property was present.
    if (mask0 == -125) {
      // These casts hold because a cleared bit means the property was read and, for all but
      // location, checked as not null.
      return TopupCategory(
          href = href ?: throw Util.missingProperty("href", "href", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          description = description as String,
          type = type as String,
          colors = colors as Colours,
          location = location,
          links = links as TopupCategoryLinks
      )
    } else {
      // The synthetic defaults constructor fills in the properties whose bits are still set.
      val localConstructor: Constructor<TopupCategory> = this.constructorRef ?:
          TopupCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Colours::class.java, GeoJsonObject::class.java,
          TopupCategoryLinks::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared order: the seven properties, then the mask, then null for
      // the marker parameter. href and title have no bit, so they are checked here. Example: JSON
      // with href, title and type only gives mask0 -9, and the set bits 2, 4, 5 and 6 default
      // description, colors, location and _links.
      return localConstructor.newInstance(
          href ?: throw Util.missingProperty("href", "href", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          description,
          type,
          colors,
          location,
          links,
          mask0,
          null
      )
    }
  }

  /**
   * The names written match those in options, so links goes out as _links and reads back the same
   * way.
   */
  override fun toJson(writer: JsonWriter, value_: TopupCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("colors")
    coloursAdapter.toJson(writer, value_.colors)
    writer.name("location")
    nullableGeoJsonObjectAdapter.toJson(writer, value_.location)
    writer.name("_links")
    topupCategoryLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
