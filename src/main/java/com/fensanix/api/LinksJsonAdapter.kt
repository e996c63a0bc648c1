/*
 * Maps Links to and from a JSON object with a single self key. An explicit null is rejected, and a
 * missing key falls back to the constructor default.
 */
package com.fensanix.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Links>() {
  /**
   * 27 is the length of "GeneratedJsonAdapter(Links)".
   */
  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Links").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("self")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(),
      "self")

  @Volatile
  private var constructorRef: Constructor<Links>? = null

  public override fun fromJson(reader: JsonReader): Links {
    var self: Link? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present but null self throws the exception built by Util.unexpectedNull. The mask
          // bit is therefore cleared only after a non-null Link is read.
          self = linkAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("self", "self", reader)
          mask = mask and 0x01.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask equals 0xfffffffe only once self was read, which makes the cast below hold. With no
    // self key, mask stays -1 and is passed to the reflected constructor, so self takes its
    // default.
    return if (mask == 0xfffffffe.toInt()) {
      Links.CREATOR.run { Links(
        self = self as Link
      ) }
    } else {
      val localConstructor: Constructor<Links> = this.constructorRef ?: Links::class.java.getDeclaredConstructor(Link::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@LinksJsonAdapter.constructorRef = this
      }
      localConstructor.newInstance(
          self,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Links?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.endObject()
  }
}
