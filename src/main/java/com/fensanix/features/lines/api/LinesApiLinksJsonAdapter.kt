/*
 * Moshi JSON adapter for LinesApiLinks: "future" and "past" pass through a nullable LinesDateLink
 * adapter, and "self" passes through a Link adapter. A bit mask over the two constructor
 * parameters chooses between the direct constructor and a cached reflective defaults constructor.
 * self is not a constructor parameter, so it is assigned after construction. toJson always writes
 * all three keys.
 */
package com.fensanix.features.lines.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LinesApiLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinesApiLinks>() {
  /**
   * selectName returns 0, 1 and 2 for these names in this order, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("future", "past", "self")

private val nullableLinesDateLinkAdapter: JsonAdapter<LinesDateLink?> = moshi.adapter<LinesDateLink?>(LinesDateLink::class.java, emptySet(), "future")

private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(), "self")

  @Volatile
  private var constructorRef: Constructor<LinesApiLinks>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LinesApiLinks").append(')') }

  override fun fromJson(reader: JsonReader): LinesApiLinks {
    var future0: LinesDateLink? = null
    var past1: LinesDateLink? = null
    // One bit per constructor parameter: bit 0 for future and bit 1 for past; a bit that stays set
    // means that key was absent.
    var mask0 = -1
    var self2: Link? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null counts as a
          // supplied value.
          future0 = nullableLinesDateLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          past1 = nullableLinesDateLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // Unlike the date links, a null self makes parsing fail.
        2 -> self2 = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: LinesApiLinks
    // 0xfffffffc means both low bits were cleared, e.g. -1 and 0xfffffffe and 0xfffffffd; if
    // either key was missing, its bit stays set and the defaults constructor uses that parameter's
    // default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters default value are present: invoke the constructor directly.
      result = LinesApiLinks(
        future = future0,
        past = past1
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<LinesApiLinks> = this.constructorRef ?:
          LinesApiLinks::class.java.getDeclaredConstructor(LinesDateLink::class.java,
          LinesDateLink::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
        future0,
        past1,
        mask0,
        null
      )
    }
    result.apply {
      // When "self" was absent, self2 is null and the object keeps the self value it already had.
      self = self2 ?: self
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: LinesApiLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("future")
    nullableLinesDateLinkAdapter.toJson(writer, value_.future)
    writer.name("past")
    nullableLinesDateLinkAdapter.toJson(writer, value_.past)
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.endObject()
  }
}
