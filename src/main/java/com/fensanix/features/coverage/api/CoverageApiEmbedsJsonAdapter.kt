/*
 * Converts CoverageApiEmbeds to and from JSON with Moshi. fromJson reads only the "coverage" key,
 * skips unknown keys, and uses a bitmask to record whether coverage was present. With coverage
 * present it calls the constructor directly. Otherwise it calls a reflective default-aware
 * constructor, so the Kotlin default list applies.
 */
package com.fensanix.features.coverage.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoverageApiEmbedsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CoverageApiEmbeds>() {
  /**
   * selectName returns 0 for "coverage" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coverage")

  private val arrayListOfCoverageAdapter: JsonAdapter<ArrayList<Coverage>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Coverage::class.java),
      emptySet(), "coverage")

  @Volatile
  private var constructorRef: Constructor<CoverageApiEmbeds>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CoverageApiEmbeds").append(')') }

  override fun fromJson(reader: JsonReader): CoverageApiEmbeds {
    var coverage: ArrayList<Coverage>? = null
    // All bits start set, and bit 0 is cleared once coverage is read. A set bit tells the
    // default-aware constructor to use that parameter's default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          coverage = arrayListOfCoverageAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("coverage", "coverage", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"coverage":[]} clears bit 0, giving -2 (0xfffffffe), so the direct path runs. {} leaves -1
    // and takes the reflective path.
    return if (mask0 == 0xfffffffe.toInt()) {
      CoverageApiEmbeds(
          coverage = coverage!!
      )
    } else {
      // Looked up once and cached in the volatile field. Threads that race may each look it up,
      // but they store an equivalent constructor.
      val constructorRef = this.constructorRef
          ?: CoverageApiEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      constructorRef.newInstance(
          coverage,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Nullable values must go through nullSafe(). The "coverage" key is always written, even for an
   * empty list.
   */
  override fun toJson(writer: JsonWriter, value_: CoverageApiEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("coverage")
    arrayListOfCoverageAdapter.toJson(writer, value_.coverage)
    writer.endObject()
  }
}
