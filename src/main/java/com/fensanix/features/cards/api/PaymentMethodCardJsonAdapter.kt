/*
 * Converts PaymentMethodCard to and from JSON for Moshi, handing each field to an adapter for its
 * type. fromJson accepts fields in any order into nullable locals and throws on a JSON null. A bit
 * mask records whether the defaulted properties, brand and _links, appeared. When both appeared it
 * calls the primary constructor; otherwise it calls Kotlin's synthetic default-argument
 * constructor, looked up by reflection and cached, so the declared defaults fill the gaps. toJson
 * writes all eight fields under their JSON names.
 */
package com.fensanix.features.cards.api

import com.fensanix.api.Links
import com.fensanix.features.checkout.api.CardType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PaymentMethodCardJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethodCard>() {
  /**
   * Names are matched by position: selectName returns the index in this list, which the when
   * branches below rely on, or -1 for a name not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "token",
      "brand",
      "expiryMonth",
      "expiryYear",
      "last4",
      "providerId",
      "_links")

  /**
   * One String adapter serves id, token, last4 and providerId, and one Int adapter serves both
   * expiry fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val cardTypeAdapter: JsonAdapter<CardType> = moshi.adapter(CardType::class.java,
      emptySet(), "brand")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "expiryMonth")

  private val linksAdapter: JsonAdapter<Links> = moshi.adapter(Links::class.java, emptySet(),
      "links")

  @Volatile
  private var constructorRef: Constructor<PaymentMethodCard>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PaymentMethodCard").append(')') }

  override fun fromJson(reader: JsonReader): PaymentMethodCard {
    var id: String? = null
    var token: String? = null
    var brand: CardType? = null
    var expiryMonth: Int? = null
    var expiryYear: Int? = null
    var last4: String? = null
    var paymentProvider: String? = null
    var links: Links? = null
    // Each bit stands for a constructor parameter by position. All bits start set, meaning "use
    // the default", and a branch clears the bit of a defaulted property once it reads it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A key present with a JSON null throws here. An absent key leaves the local null, and it
        // is reported as missing only when the object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        2 -> {
          brand = cardTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
              reader)
          // A cleared mask bit marks a defaulted property as present in the JSON
          mask0 = mask0 and 0XFFFFFFFB.toInt()
        }
        3 -> expiryMonth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryMonth",
            "expiryMonth", reader)
        4 -> expiryYear = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryYear",
            "expiryYear", reader)
        5 -> last4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last4", "last4",
            reader)
        6 -> paymentProvider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "paymentProvider", "providerId", reader)
        7 -> {
          links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "_links",
              reader)
          // A cleared mask bit marks a defaulted property as present in the JSON
          mask0 = mask0 and 0XFFFFFF7F.toInt()
        }
      }
    }
    reader.endObject()
    // Starting from -1 and clearing bits 2 and 7 gives 0xFFFFFF7B, so equality means both brand
    // and _links were read. If only brand was read the mask is 0xFFFFFFFB and the else branch
    // runs, letting links take its default.
    if (mask0 == 0xFFFFFF7B.toInt()) {
      // All defaulted properties were present, so the primary constructor can be called directly
      return PaymentMethodCard(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          token = token ?: throw Util.missingProperty("token", "token", reader),
          brand = brand!!,
          expiryMonth = expiryMonth ?: throw Util.missingProperty("expiryMonth", "expiryMonth",
              reader),
          expiryYear = expiryYear ?: throw Util.missingProperty("expiryYear", "expiryYear", reader),
          last4 = last4 ?: throw Util.missingProperty("last4", "last4", reader),
          paymentProvider = paymentProvider ?: throw Util.missingProperty("paymentProvider",
              "providerId", reader),
          links = links!!
      )
    } else {
      // Some defaulted properties are missing: the synthetic constructor fills them in from the mask
      @Suppress(names = arrayOf("UNCHECKED_CAST"))
      val localConstructor: Constructor<PaymentMethodCard> = this.constructorRef ?:
          PaymentMethodCard::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          CardType::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Links::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask argument tells the synthetic constructor which parameters to replace with their
      // defaults, so a null brand or links passed here is ignored while its bit is still set. The
      // final null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          token ?: throw Util.missingProperty("token", "token", reader),
          brand,
          expiryMonth ?: throw Util.missingProperty("expiryMonth", "expiryMonth", reader),
          expiryYear ?: throw Util.missingProperty("expiryYear", "expiryYear", reader),
          last4 ?: throw Util.missingProperty("last4", "last4", reader),
          paymentProvider ?: throw Util.missingProperty("paymentProvider", "providerId", reader),
          links,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PaymentMethodCard?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, including defaulted ones, so a card read without brand or _links is
    // written back with its default values.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("brand")
    cardTypeAdapter.toJson(writer, value.brand)
    writer.name("expiryMonth")
    intAdapter.toJson(writer, value.expiryMonth)
    writer.name("expiryYear")
    intAdapter.toJson(writer, value.expiryYear)
    writer.name("last4")
    stringAdapter.toJson(writer, value.last4)
    writer.name("providerId")
    stringAdapter.toJson(writer, value.paymentProvider)
    writer.name("_links")
    linksAdapter.toJson(writer, value.links)
    writer.endObject()
  }
}
