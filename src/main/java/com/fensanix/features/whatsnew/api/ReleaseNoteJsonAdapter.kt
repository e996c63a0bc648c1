/*
 * Converts between JSON objects and ReleaseNote. It uses a string adapter for title and
 * description, a string-list adapter for platforms and tags, and an Int adapter for order.
 * fromJson tracks which of the five keys appeared in a bit mask. When any key is missing, it
 * builds the note through a cached reflective constructor so the class defaults apply. toJson
 * writes all five keys.
 */
package com.fensanix.features.whatsnew.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReleaseNoteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReleaseNote>() {
  /**
   * These indices must match the branches 0 to 4 in fromJson and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description", 
      "platforms", "tags", "order")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableArrayListOfStringAdapter: JsonAdapter<ArrayList<String>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java), emptySet(),
      "platforms")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

  /**
   * Set by the first object that lacks a key and reused afterwards, so the reflective lookup is
   * skipped on later calls.
   */
  @Volatile
  private var constructorRef: Constructor<ReleaseNote>? = null

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("ReleaseNote").append(')')
  }

  override fun fromJson(reader: JsonReader): ReleaseNote {
    var mask0 = -1
    var title: String? = null
    var description: String? = null
    var platforms: ArrayList<String>? = null
    var tags: ArrayList<String>? = null
    // This 0 is only a placeholder. If order never appears, its bit stays set and the defaults
    // constructor replaces it with ReleaseNote's default of 1.
    var order: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          platforms = nullableArrayListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          tags = nullableArrayListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          // order is a non-null Int, so an explicit JSON null fails here with an error naming the
          // key instead of reaching the constructor.
          order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five fields were present: call the primary constructor directly.
    return if (mask0 == 0xffffffe0.toInt()) {
      ReleaseNote(
          title = title,
          description = description,
          platforms = platforms,
          tags = tags,
          order = order
      )
    } else {
      // Missing keys leave their bits set. For {"title":"x"}, mask0 ends at 0xfffffffe, which
      // differs from 0xffffffe0, so this path runs. description, platforms and tags then become
      // null and order becomes 1. The first Int parameter is order and the second is the mask.
      val localConstructor = this.constructorRef ?:
      ReleaseNote::class.java.getDeclaredConstructor(String::class.java, String::class.java, 
          ArrayList::class.java, ArrayList::class.java, Int::class.javaPrimitiveType, 
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          title,
          description,
          platforms,
          tags,
          order,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReleaseNote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("platforms")
    nullableArrayListOfStringAdapter.toJson(writer, value_.platforms)
    writer.name("tags")
    nullableArrayListOfStringAdapter.toJson(writer, value_.tags)
    writer.name("order")
    // order is always written as a number, because the property is a non-null Int.
    intAdapter.toJson(writer, value_.order)
    writer.endObject()
  }
}
