/*
 * Converts AddPaymentMethodRequest to and from a JSON object with one "tokenId" string. fromJson
 * matches names against options, skips unknown fields and records in a bit mask whether tokenId
 * appeared; toJson always writes the field.
 */
package com.fensanix.features.cards.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPaymentMethodRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddPaymentMethodRequest>() {

  private val options: JsonReader.Options = JsonReader.Options.of("tokenId")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "tokenId")

  /**
   * Reflective defaults constructor, looked up on first need and cached.
   */
  @Volatile private var constructorRef: Constructor<AddPaymentMethodRequest>? = null

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("AddPaymentMethodRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AddPaymentMethodRequest {
    var tokenId: String? = null
    // All bits set means every field is still missing; reading tokenId clears bit 0.
    var mask = -1

    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tokenId = stringAdapter.fromJson(reader)
          if (tokenId == null) {
            // An explicit JSON null is rejected rather than replaced with the default.
            throw Util.unexpectedNull("tokenId", "tokenId", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName(); reader.skipValue()
        }
      }
    }
    reader.endObject()

    // With tokenId seen the mask is 0xfffffffe and the primary constructor runs; for {} the mask
    // stays -1 and the defaults constructor fills tokenId with "".
    return if (mask == 0xfffffffe.toInt()) {
      AddPaymentMethodRequest(tokenId as String)
    } else {
      val ctor = constructorRef ?: AddPaymentMethodRequest::class.java.getDeclaredConstructor(
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      ctor.newInstance(tokenId, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AddPaymentMethodRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tokenId")
    stringAdapter.toJson(writer, value_.tokenId)
    writer.endObject()
  }
}
