/*
 * Converts ConfigBoundingBox to and from a JSON object of four floats, left, top, right and
 * bottom, all read through one shared Float adapter. Every field is required: an explicit null
 * fails at once, and an absent one fails after the object closes. Unknown names are skipped.
 */
package com.fensanix.config.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBoundingBoxJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigBoundingBox>() {
  private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "right", "bottom")

  /**
   * One adapter serves all four fields.
   */
  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "left")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ConfigBoundingBox").append(')')
    }

  override fun fromJson(reader: JsonReader): ConfigBoundingBox {
    var left: Float? = null
    var top: Float? = null
    var right: Float? = null
    var bottom: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index into options, or -1 for a name not listed there, and a repeated
      // name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // left
          left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
        }
        1 -> {
          // top
          top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
        }
        2 -> {
          // right
          right = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right", reader)
        }
        3 -> {
          // bottom
          bottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked in declaration order, so with both top and bottom absent the
    // error names top.
    return ConfigBoundingBox(
        left = left ?: throw Util.missingProperty("left", "left", reader),
        top = top ?: throw Util.missingProperty("top", "top", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader)
    )
  }

  /**
   * Writes the four names in a fixed order, whatever order they had when read, and a null value
   * throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ConfigBoundingBox?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("left")
    floatAdapter.toJson(writer, value_.left)
    writer.name("top")
    floatAdapter.toJson(writer, value_.top)
    writer.name("right")
    floatAdapter.toJson(writer, value_.right)
    writer.name("bottom")
    floatAdapter.toJson(writer, value_.bottom)
    writer.endObject()
  }
}
