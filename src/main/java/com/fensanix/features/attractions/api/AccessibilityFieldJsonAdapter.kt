/*
 * Turns a JSON object with label and icon keys into an AccessibilityField and back. fromJson
 * records in a bit mask whether the defaulted property arrived. It builds the object directly when
 * icon was present; otherwise it calls the defaults constructor, found by reflection and cached.
 * toJson always writes both keys.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessibilityFieldJsonAdapter(moshi: Moshi) : JsonAdapter<AccessibilityField>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "label")

  @Volatile
  private var constructorRef: Constructor<AccessibilityField>? = null

  /**
   * The capacity, 40, is the exact length of the text built.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AccessibilityField").append(')')
  }

  override fun fromJson(reader: JsonReader): AccessibilityField {
    var label: String? = null
    var icon: String? = null
    // Starts with every bit set; a cleared bit marks a defaulted parameter that was read. Only
    // icon, bit 1, has a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = stringAdapter.fromJson(reader)
          if (label == null) {
            throw Util.unexpectedNull("label", "label", reader)
          }
        }
        1 -> {
          icon = stringAdapter.fromJson(reader)
          if (icon == null) {
            throw Util.unexpectedNull("icon", "icon", reader)
          }
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"label":"Ramp","icon":"r.svg"} clears bit 1, leaving 0xfffffffd, so this branch
    // runs; {"label":"Ramp"} leaves -1 and falls through.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AccessibilityField(
          label = label ?: throw Util.missingProperty("label", "label", reader),
          icon = icon as String
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    val constructor = this.constructorRef ?:
        AccessibilityField::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // Bit 1 is still set, which tells the constructor to use icon's default, so the null passed
    // for icon is ignored; the trailing null fills the marker parameter.
    return constructor.newInstance(
        label ?: throw Util.missingProperty("label", "label", reader),
        icon,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccessibilityField?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
