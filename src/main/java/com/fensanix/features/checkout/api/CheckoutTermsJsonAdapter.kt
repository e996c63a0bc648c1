/*
 * Converts CheckoutTerms to and from JSON with Moshi. fromJson reads fields by name into nullable
 * locals and throws when a required field is absent or null. It tracks with a bitmask whether the
 * defaulted links field was seen. It then builds the object either through the primary constructor
 * or, through reflection, through a constructor that fills in defaults. toJson writes all four
 * fields back in a fixed order.
 */
package com.fensanix.features.checkout.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CheckoutTermsJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutTerms>() {
  /**
   * Name order sets the indexes that selectName returns: 0 is title, 1 is currentVersion, 2 is
   * effectiveFrom and 3 is _links. Unknown names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title",
      "currentVersion", "effectiveFrom", "_links")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "currentVersion")

  private val checkoutTermsLinksAdapter: JsonAdapter<CheckoutTermsLinks> =
      moshi.adapter(CheckoutTermsLinks::class.java, emptySet(), "links")

  /**
   * Caches the defaults constructor after its first reflective lookup; Volatile makes a value
   * stored by one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<CheckoutTerms>? = null

  /**
   * Capacity 35 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("CheckoutTerms").append(')')
  }

  override fun fromJson(reader: JsonReader): CheckoutTerms {
    var title: String? = null
    var currentVersion: Long? = null
    var effectiveFrom: String? = null
    var links: CheckoutTermsLinks? = null
    // Starts with every bit set. Clearing bit 3, the position of links among the constructor
    // parameters, marks that links came from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> {
          currentVersion = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("currentVersion", "currentVersion", reader)
        }
        2 -> effectiveFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effectiveFrom", "effectiveFrom", reader)
        3 -> {
          links = checkoutTermsLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
              "_links", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when _links was read. With no _links key the mask stays -1, bit 3 remains
    // set, and the reflective path applies the default CheckoutTermsLinks().
    if (mask == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, so the primary constructor can be used.
      return CheckoutTerms(
          title = title ?: throw Util.missingProperty("title", "title", reader),
          currentVersion = currentVersion ?: throw Util.missingProperty("currentVersion",
              "currentVersion", reader),
          effectiveFrom = effectiveFrom ?: throw Util.missingProperty("effectiveFrom",
              "effectiveFrom", reader),
          links = links!!
      )
    }

    val constructor = constructorRef ?:
        CheckoutTerms::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
        String::class.java, CheckoutTermsLinks::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return constructor.newInstance(
        title ?: throw Util.missingProperty("title", "title", reader),
        currentVersion ?: throw Util.missingProperty("currentVersion", "currentVersion", reader),
        effectiveFrom ?: throw Util.missingProperty("effectiveFrom", "effectiveFrom", reader),
        links,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CheckoutTerms?) {
    // A null value is rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("currentVersion")
    longAdapter.toJson(writer, value_.currentVersion)
    writer.name("effectiveFrom")
    stringAdapter.toJson(writer, value_.effectiveFrom)
    writer.name("_links")
    checkoutTermsLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
