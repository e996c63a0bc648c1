/*
 * Converts CheckoutTermsLinks to and from JSON with Moshi, using the same bitmask scheme as
 * CheckoutTerms. Both fields have defaults, so each one read clears its own bit, and the final
 * mask picks the constructor.
 */
package com.fensanix.features.checkout.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CheckoutTermsLinksJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutTermsLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self",
      "current")

  private val linkAdapter: JsonAdapter<Link> =
      moshi.adapter(Link::class.java, emptySet(), "self")

  /**
   * Same Link type as linkAdapter but declared nullable, so a JSON null for current is accepted
   * instead of thrown.
   */
  private val nullableLinkAdapter: JsonAdapter<Link?> =
      moshi.adapter(Link::class.java, emptySet(), "current")

  @Volatile
  private var constructorRef: Constructor<CheckoutTermsLinks>? = null

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("CheckoutTermsLinks").append(')')
  }

  override fun fromJson(reader: JsonReader): CheckoutTermsLinks {
    var self: Link? = null
    var current: Link? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null still clears bit 1, so a null from the JSON and a null from the
          // default end up the same way.
          current = nullableLinkAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this only when both bits are cleared, meaning both keys were present. For
    // example, with only self present the mask is 0xfffffffd and bit 1 stays set, so current takes
    // its default null. An empty object keeps the mask at -1, and self becomes Link("").
    if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, so the primary constructor can be used.
      return CheckoutTermsLinks(
          self = self!!,
          current = current
      )
    }

    val constructor = constructorRef ?:
        CheckoutTermsLinks::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    return constructor.newInstance(
        self,
        current,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CheckoutTermsLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.name("current")
    // current goes through the nullable adapter, so a null value is passed on rather than
    // rejected.
    nullableLinkAdapter.toJson(writer, value_.current)
    writer.endObject()
  }
}
