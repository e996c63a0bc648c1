/*
 * Converts SubscriptionPlanLinks to and from JSON for Moshi, and both fields are optional on
 * input. fromJson records in the bit mask mask0 which fields arrived. If both arrived it calls the
 * normal constructor; otherwise it calls a defaults constructor found by reflection and cached in
 * constructorRef. toJson always writes both names.
 */
package com.fensanix.features.subscriptions.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionPlanLinksJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionPlanLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self", "variant")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "self")

  @Volatile
  private var constructorRef: Constructor<SubscriptionPlanLinks>? = null

  override fun toString(): String {
    return buildString(43) {
        append("GeneratedJsonAdapter(").append("SubscriptionPlanLinks").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): SubscriptionPlanLinks {
    var self: Link? = null
    var variant: Link? = null
    // Starts with all bits set. Bit 0 is cleared when self is read, and bit 1 when variant is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          self =
              linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          variant =
              linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant", "variant",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Worked case: with both fields present, -1 and 0xfffffffe and 0xfffffffd gives 0xfffffffc, so
    // both casts are on non-null values.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SubscriptionPlanLinks(
          self = self as Link,
          variant = variant as Link
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor; DefaultConstructorMarker is null
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SubscriptionPlanLinks> = this.constructorRef ?:
          SubscriptionPlanLinks::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Bits still set in mask0 tell the constructor which arguments to replace with defaults. For
      // example, JSON with only self leaves bit 1 set, so variant gets its default Link even
      // though null is passed for it.
      return localConstructor.newInstance(
          self,
          variant,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionPlanLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.name("variant")
    linkAdapter.toJson(writer, value_.variant)
    writer.endObject()
  }
}
