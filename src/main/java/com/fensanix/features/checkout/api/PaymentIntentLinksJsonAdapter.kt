/*
 * Reads and writes PaymentIntentLinks JSON for Moshi using a single key, self. fromJson records in
 * bit 0 of mask0 whether self was present. It then builds the object either through the plain
 * constructor or through a cached reflected defaults constructor that applies the default link
 * while that bit is still set.
 */
package com.fensanix.features.checkout.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentIntentLinksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentIntentLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "self")

  @Volatile
  private var constructorRef: Constructor<PaymentIntentLinks>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PaymentIntentLinks").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentIntentLinks {
    var mask0 = -1
    var self: Link? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading self clears bit 0, turning -1 into 0xfffffffe. An explicit null self already threw
    // inside the loop, so the cast holds.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with default values are provided
      return PaymentIntentLinks(
          self = self as Link
      )
    }

    val localConstructorRef = this.constructorRef
    val constructor = localConstructorRef ?: PaymentIntentLinks::class.java.getDeclaredConstructor(Link::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also {
        this.constructorRef = it
        }

    // This is reached only when self was absent: mask0 is still -1, self is null, and the
    // constructor substitutes the default link. The trailing null fills the marker parameter.
    return constructor.newInstance(self, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: PaymentIntentLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.endObject()
  }
}
