/*
 * Converts TopupCategoryLinks to and from a JSON object whose one known name is "logo", handled by
 * Moshi's adapter for a nullable Link. Reading walks every name in the object, keeps the logo, and
 * skips any other name along with its value.
 */
package com.fensanix.features.tickets.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopupCategoryLinksJsonAdapter(moshi: Moshi) : JsonAdapter<TopupCategoryLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("logo")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, emptySet(),
      "logo")

  override fun toString(): String = "GeneratedJsonAdapter(TopupCategoryLinks)"

  override fun fromJson(reader: JsonReader): TopupCategoryLinks {
    var logo: Link? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, 0 for "logo", or -1 for a name not listed.
      when (reader.selectName(options)) {
        // A repeated "logo" name overwrites the earlier value, so the last one wins.
        0 -> logo = nullableLinkAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent logo and a JSON null both leave the default, null.
    return TopupCategoryLinks(logo = logo)
  }

  override fun toJson(writer: JsonWriter, value_: TopupCategoryLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logo")
    nullableLinkAdapter.toJson(writer, value_.logo)
    writer.endObject()
  }
}
