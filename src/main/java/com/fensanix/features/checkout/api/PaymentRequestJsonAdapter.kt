/*
 * Converts a PaymentRequest to and from JSON, with one Moshi adapter for each distinct field type
 * and the string adapters shared across fields. fromJson reads keys in any order. A JSON null for
 * a required field throws unexpectedNull, and a missing required key throws missingProperty after
 * the object closes. A mask tracks which of the four defaulted fields were present. When all four
 * were present the plain constructor is called, and otherwise a cached reflective constructor
 * receives the mask so that absent fields take their defaults. toJson writes all seven keys in a
 * fixed order.
 */
package com.fensanix.features.checkout.api

import com.fensanix.features.cards.api.PaymentMethodCard
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentRequest>() {
  /**
   * Each key's index here is the branch number selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("password", "paymentMethod",
      "topupId", "price", "nonce", "recipient", "discountCode")

  /**
   * Shared by password and discountCode, and it passes JSON null through as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "password")

  private val paymentMethodCardAdapter: JsonAdapter<PaymentMethodCard> =
      moshi.adapter(PaymentMethodCard::class.java, emptySet(), "paymentMethod")

  /**
   * Shared by topupId and nonce; callers turn a null result into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "topupId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "price")

  private val nullableRecipientAdapter: JsonAdapter<Recipient?> =
      moshi.adapter(Recipient::class.java, emptySet(), "recipient")

  /**
   * Cached on first use of the reflective path, and volatile so other threads see it once it is
   * set.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentRequest>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PaymentRequest").append(')')
    }

  public override fun fromJson(reader: JsonReader): PaymentRequest {
    var password: String? = null
    var paymentMethod: PaymentMethodCard? = null
    var topupId: String? = null
    // Starting at 0 rather than null means price is never null at construction, because a JSON
    // null for it throws.
    var price: Int? = 0
    var nonce: String? = null
    var recipient: Recipient? = null
    var discountCode: String? = null
    // Only the defaulted parameters clear bits: password bit 0 (1), price bit 3 (8), recipient bit
    // 5 (32) and discountCode bit 6 (64); paymentMethod, topupId and nonce are checked by null
    // tests.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so password becomes null rather than its
          // default.
          password = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          paymentMethod = this.paymentMethodCardAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
        }
        2 -> {
          // A JSON null throws here, while an absent key is reported later by missingProperty.
          topupId = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("topupId", "topupId", reader)
        }
        3 -> {
          price = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("price", "price", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          nonce = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("nonce", "nonce", reader)
        }
        5 -> {
          // An explicit null is accepted and counts as present.
          recipient = this.nullableRecipientAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          discountCode = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff96 is -1 minus 0x69 (1+8+32+64), so it matches only when all four defaulted keys
    // appeared; without "recipient" the mask is 0xffffffb6 and recipient gets its default.
    if (mask0 == 0xffffff96.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PaymentRequest(
          password = password,
          paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
              "paymentMethod", reader),
          topupId = topupId ?: throw Util.missingProperty("topupId", "topupId", reader),
          price = price!!,
          nonce = nonce ?: throw Util.missingProperty("nonce", "nonce", reader),
          recipient = recipient,
          discountCode = discountCode
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<PaymentRequest> = this.constructorRef ?:
        PaymentRequest::class.java.getDeclaredConstructor(String::class.java,
          PaymentMethodCard::class.java, String::class.java, Int::class.javaPrimitiveType,
          String::class.java, Recipient::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required arguments are rechecked here, so a missing one throws before the constructor runs.
    return localConstructor.newInstance(
        password,
        paymentMethod ?: throw Util.missingProperty("paymentMethod", "paymentMethod", reader),
        topupId ?: throw Util.missingProperty("topupId", "topupId", reader),
        price,
        nonce ?: throw Util.missingProperty("nonce", "nonce", reader),
        recipient,
        discountCode,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PaymentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Nullable fields are handed to nullable adapters, so their values may be null.
    writer.beginObject()
    writer.name("password")
    this.nullableStringAdapter.toJson(writer, value_.password)
    writer.name("paymentMethod")
    this.paymentMethodCardAdapter.toJson(writer, value_.paymentMethod)
    writer.name("topupId")
    this.stringAdapter.toJson(writer, value_.topupId)
    writer.name("price")
    this.intAdapter.toJson(writer, value_.price)
    writer.name("nonce")
    this.stringAdapter.toJson(writer, value_.nonce)
    writer.name("recipient")
    this.nullableRecipientAdapter.toJson(writer, value_.recipient)
    writer.name("discountCode")
    this.nullableStringAdapter.toJson(writer, value_.discountCode)
    writer.endObject()
  }
}
