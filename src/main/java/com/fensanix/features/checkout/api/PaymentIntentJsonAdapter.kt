/*
 * Converts payment intents between JSON and PaymentIntent objects for Moshi. fromJson matches each
 * key against options by position and decodes its value with that field's delegate adapter. For
 * the five fields with constructor defaults, it also clears that field's bit in mask0. After the
 * object closes, it calls either the plain constructor, when every defaulted key was read, or a
 * cached reflected constructor that fills in defaults from mask0. toJson writes all nine keys back
 * under the same JSON names.
 */
package com.fensanix.features.checkout.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "ALWAYS_NULL")
class PaymentIntentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentIntent>() {
  /**
   * The index order here is what selectName returns and what the when branches in fromJson match
   * on, so reordering these names would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "secret",
      "account", "amount", "publishable_key", "gateway", "discount", "_embedded", "_links")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "amount")

  private val nullablePaymentIntentDiscountAdapter:
      JsonAdapter<PaymentIntentDiscount?> = moshi.adapter(PaymentIntentDiscount::class.java,
      emptySet(), "discount")

  private val paymentIntentEmbedsAdapter: JsonAdapter<PaymentIntentEmbeds> =
      moshi.adapter(PaymentIntentEmbeds::class.java, emptySet(), "embeds")

  private val paymentIntentLinksAdapter: JsonAdapter<PaymentIntentLinks> =
      moshi.adapter(PaymentIntentLinks::class.java, emptySet(), "links")

  /**
   * The reflected defaults constructor is looked up on first need and then reused; concurrent
   * first calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentIntent>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PaymentIntent").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentIntent {
    // A set bit i means constructor parameter i takes its default. Starting from -1 sets every
    // bit, and each defaulted key clears its own bit when read: amount 3, gateway 5, discount 6,
    // embeds 7, links 8.
    var mask0 = -1
    var id: String? = null
    var secret: String? = null
    var account: String? = null
    var amount: Int? = null
    var key: String? = null
    var gateway: String? = null
    var discount: PaymentIntentDiscount? = null
    var embeds: PaymentIntentEmbeds? = null
    var links: PaymentIntentLinks? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> secret = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secret",
            "secret", reader)

        2 -> account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
            "account", reader)

        // amount and discount accept an explicit JSON null, yet the bit is still cleared, so null
        // is passed rather than the default.
        3 -> {
          amount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key",
            "publishable_key", reader)

        5 -> {
          gateway = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gateway",
              "gateway", reader)

          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          discount = nullablePaymentIntentDiscountAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          embeds = paymentIntentEmbedsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embeds",
              "_embedded", reader)

          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          links = paymentIntentLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
              "_links", reader)

          mask0 = mask0 and 0xfffffeff.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe17 is -1 with bits 3, 5, 6, 7 and 8 cleared. The casts on gateway, embeds and links
    // hold because those bits clear only after a non-null value is stored.
    if (mask0 == 0xfffffe17.toInt()) {
      // All parameters with default values are provided
      @Suppress("UNCHECKED_CAST", "KotlinDebug") return PaymentIntent(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          secret = secret ?: throw Util.missingProperty("secret", "secret", reader),
          account = account ?: throw Util.missingProperty("account", "account", reader),
          amount = amount,
          key = key ?: throw Util.missingProperty("key", "publishable_key", reader),
          gateway = gateway as String,
          discount = discount,
          embeds = embeds as PaymentIntentEmbeds,
          links = links as PaymentIntentLinks
      )
    }

    val localConstructorRef = this.constructorRef
    // Parameters are the nine fields, then the int mask, then a marker passed as null. For
    // example, JSON without discount and _links leaves mask0 = 0xfffffe17 | 0x40 | 0x100 =
    // 0xffffff57, so only those two take defaults.
    val constructor = localConstructorRef ?: PaymentIntent::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaObjectType,
        String::class.java, String::class.java, PaymentIntentDiscount::class.java,
        PaymentIntentEmbeds::class.java, PaymentIntentLinks::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also {
        this.constructorRef = it
        }

    return constructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        secret ?: throw Util.missingProperty("secret", "secret", reader),
        account ?: throw Util.missingProperty("account", "account", reader),
        amount,
        key ?: throw Util.missingProperty("key", "publishable_key", reader),
        gateway,
        discount,
        embeds,
        links,
        mask0,
        null
    )
  }

  /**
   * Writes every key through the reading adapters, including amount and discount when null; a null
   * PaymentIntent itself is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: PaymentIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("secret")
    stringAdapter.toJson(writer, value_.secret)
    writer.name("account")
    stringAdapter.toJson(writer, value_.account)
    writer.name("amount")
    nullableIntAdapter.toJson(writer, value_.amount)
    writer.name("publishable_key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("gateway")
    stringAdapter.toJson(writer, value_.gateway)
    writer.name("discount")
    nullablePaymentIntentDiscountAdapter.toJson(writer, value_.discount)
    writer.name("_embedded")
    paymentIntentEmbedsAdapter.toJson(writer, value_.embeds)
    writer.name("_links")
    paymentIntentLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
