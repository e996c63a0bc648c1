/*
 * Converts CoverageLinks to and from JSON with Moshi, using a non-null adapter for self and a
 * nullable one for area. Reading clears one mask bit per key seen. It constructs directly when
 * both keys appeared, or reflectively through the defaults constructor otherwise, so a missing
 * self becomes Link("") and a missing area stays null.
 */
package com.fensanix.features.coverage.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class CoverageLinksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoverageLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "self",
      "area",
  )

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(),
      "self")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java,
      emptySet(), "area")

  @Volatile
  private var constructorRef: Constructor<CoverageLinks>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CoverageLinks").append(')') }

  public override fun fromJson(reader: JsonReader): CoverageLinks? {
    var self: Link? = null
    var area: Link? = null
    // Bit 0 tracks "self" and bit 1 tracks "area"; a key that appears leaves its bit cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for self throws, whereas omitting the key falls back to the
          // default.
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          area = nullableLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader at the next key, so unknown
          // fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits are clear; with only "area" present the mask is 0xfffffffe, and
    // the reflective branch supplies the self default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CoverageLinks(
          self = self!!,
          area = area
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?:
          CoverageLinks::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          self,
          area,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CoverageLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.name("area")
    nullableLinkAdapter.toJson(writer, value_.area)
    writer.endObject()
  }
}
