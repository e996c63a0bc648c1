/*
 * Converts a PaymentIntentResponse to and from a JSON object keyed "_embedded" and "_links",
 * handing each value to a Moshi adapter for PaymentIntentEmbeds or PaymentIntentLinks. fromJson
 * reads the keys in any order into locals, clearing one bit of a mask for each key it sees. After
 * the object closes, that mask picks either the plain constructor or a reflective constructor that
 * takes the mask and fills in defaults. The reflective constructor is cached in constructorRef
 * after its first lookup, and toJson writes both keys every time.
 */
package com.fensanix.features.checkout.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentIntentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentIntentResponse>() {
  /**
   * selectName returns a key's index in this list, so "_embedded" is 0 and "_links" is 1;
   * reordering the list would swap the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_embedded", "_links")

  private val paymentIntentEmbedsAdapter: JsonAdapter<PaymentIntentEmbeds> =
      moshi.adapter(PaymentIntentEmbeds::class.java, emptySet(), "embeds")

  private val paymentIntentLinksAdapter: JsonAdapter<PaymentIntentLinks> =
      moshi.adapter(PaymentIntentLinks::class.java, emptySet(), "links")

  /**
   * Volatile makes a constructor cached by one thread visible to other threads; until then a
   * thread just looks it up again.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentIntentResponse>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PaymentIntentResponse").append(')')
    }

  public override fun fromJson(reader: JsonReader): PaymentIntentResponse {
    var embeds: PaymentIntentEmbeds? = null
    var links: PaymentIntentLinks? = null
    // Every bit starts set; bit 0 is cleared when "_embedded" is read and bit 1 when "_links" is
    // read, and each bit still set marks a parameter that must take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null for this key throws instead of being stored, so embeds is never null once
          // its bit is cleared.
          embeds = this.paymentIntentEmbedsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("embeds", "_embedded", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          links = this.paymentIntentLinksAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("links", "_links", reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value, nested objects included, must be consumed
          // to keep the reader in step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, so it matches only when both keys were read;
    // with only "_links" present the mask is 0xfffffffe and the reflective path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PaymentIntentResponse(
          embeds = embeds as PaymentIntentEmbeds,
          links = links as PaymentIntentLinks
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<PaymentIntentResponse> = this.constructorRef ?:
        PaymentIntentResponse::class.java.getDeclaredConstructor(PaymentIntentEmbeds::class.java,
          PaymentIntentLinks::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the constructor which arguments to replace with defaults, and the trailing
    // null fills the marker parameter.
    return localConstructor.newInstance(
        embeds,
        links,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PaymentIntentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Both keys are always written, in the same order as the options list.
    writer.beginObject()
    writer.name("_embedded")
    this.paymentIntentEmbedsAdapter.toJson(writer, value_.embeds)
    writer.name("_links")
    this.paymentIntentLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
