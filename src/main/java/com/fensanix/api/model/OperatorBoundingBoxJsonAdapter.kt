/*
 * Converts OperatorBoundingBox to and from a JSON object with the float members top, left, bottom
 * and right. fromJson matches names against the options table, decodes each value with one shared
 * float adapter, and records in a bitmask which members appeared. That mask decides whether the
 * primary constructor is called directly or the defaults constructor is looked up by reflection,
 * cached and invoked. toJson writes all four members in a fixed order.
 */
package com.fensanix.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OperatorBoundingBoxJsonAdapter(moshi: Moshi) : JsonAdapter<OperatorBoundingBox>() {
  /**
   * selectName returns a name's position in this list, 0 to 3, and the when branches in fromJson
   * depend on those positions, so reordering the list means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("top", "left", "bottom", "right")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "top")

  /**
   * Holds the defaults constructor after the first reflective lookup; if two threads race, both
   * just perform the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OperatorBoundingBox>? = null

  override fun fromJson(reader: JsonReader): OperatorBoundingBox {
    var top: Float? = 0.0f
    var left: Float? = 0.0f
    var bottom: Float? = 0.0f
    var right: Float? = 0.0f
    // Every bit starts set, and each member that is read clears its own bit (top 0x1, left 0x2,
    // bottom 0x4, right 0x8), so any low bit still set marks a member to be defaulted. A repeated
    // name overwrites the earlier value and clears the same bit again.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          // top
          top = floatAdapter.fromJson(reader)
          if (top == null) {
            throw Util.unexpectedNull("top", "top", reader)
          }
          mask = mask and 0x1.inv()
          continue
        }
        1 -> {
          // left
          left = floatAdapter.fromJson(reader)
          if (left == null) {
            throw Util.unexpectedNull("left", "left", reader)
          }
          mask = mask and 0x2.inv()
          continue
        }
        2 -> {
          // bottom
          bottom = floatAdapter.fromJson(reader)
          if (bottom == null) {
            throw Util.unexpectedNull("bottom", "bottom", reader)
          }
          mask = mask and 0x4.inv()
          continue
        }
        3 -> {
          // right
          right = floatAdapter.fromJson(reader)
          if (right == null) {
            throw Util.unexpectedNull("right", "right", reader)
          }
          mask = mask and 0x8.inv()
          continue
        }
      }
    }
    reader.endObject()
    // With all four members read, the mask is -1 with its low four bits cleared, 0xfffffff0. If
    // only left is missing, the mask is 0xfffffff2 and the else branch runs.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters present, we can save time instantiating the object without the default
      // constructor call.
      OperatorBoundingBox(
          top = top!!,
          left = left!!,
          bottom = bottom!!,
          right = right!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?: OperatorBoundingBox::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order. A missing member passes its 0.0f
      // placeholder, the mask bits tell the constructor to use that parameter's default instead,
      // and the trailing null fills the marker slot.
      localConstructor.newInstance(
          top,
          left,
          bottom,
          right,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OperatorBoundingBox?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("top")
    floatAdapter.toJson(writer, value_.top)
    writer.name("left")
    floatAdapter.toJson(writer, value_.left)
    writer.name("bottom")
    floatAdapter.toJson(writer, value_.bottom)
    writer.name("right")
    floatAdapter.toJson(writer, value_.right)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OperatorBoundingBox").append(')') }
}
