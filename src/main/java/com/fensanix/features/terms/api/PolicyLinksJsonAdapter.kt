/*
 * Converts PolicyLinks to and from JSON with a non-null and a nullable Link adapter. The approach
 * matches PolicyJsonAdapter: a bit mask of seen keys decides between the plain constructor and the
 * reflected default-arguments one.
 */
package com.fensanix.features.terms.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PolicyLinksJsonAdapter(moshi: Moshi) : JsonAdapter<PolicyLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self", "current")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(),
      "self")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java,
      emptySet(), "current")

  @Volatile
  private var constructorRef: Constructor<PolicyLinks>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PolicyLinks").append(')')
  }

  override fun fromJson(reader: JsonReader): PolicyLinks {
    var self: Link? = null
    var current: Link? = null
    // self clears bit 1 and current clears bit 2, so seeing both leaves -4.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for self throws; it never becomes the default Link("").
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
              reader)
          mask = mask and (1.inv())
        }
        1 -> {
          // An explicit null still clears bit 2, giving the same result as the default.
          current = nullableLinkAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == -4) {
      return PolicyLinks(self as Link, current)
    } else {
      // With only self present the mask is -2, so bit 2 stays set and current takes its default
      // null. With only current present it is -3, so self becomes Link("").
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PolicyLinks> = this.constructorRef ?: PolicyLinks::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(self, current, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PolicyLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.name("current")
    nullableLinkAdapter.toJson(writer, value_.current)
    writer.endObject()
  }
}
