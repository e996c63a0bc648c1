/*
 * Reads and writes PaymentIntentEmbeds as a JSON object whose only known key is "policies", and
 * hands the list itself to a nested List<CheckoutTerms> adapter. fromJson records in a bit mask
 * whether policies appeared. If it did, the plain constructor is called. If not, the defaults
 * constructor is found by reflection so the empty-list default applies, and that lookup is cached
 * in a volatile field after first use.
 */
package com.fensanix.features.checkout.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentIntentEmbedsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentIntentEmbeds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("policies")

  private val listOfCheckoutTermsAdapter: JsonAdapter<List<CheckoutTerms>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CheckoutTerms::class.java),
      emptySet(), "policies")

  @Volatile
  private var constructorRef: Constructor<PaymentIntentEmbeds>? = null

  override fun toString(): String {
    return buildString(41) {
      append("GeneratedJsonAdapter(").append("PaymentIntentEmbeds").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): PaymentIntentEmbeds {
    var policies: List<CheckoutTerms>? = null
    // The mask starts as all ones, and bit 0 is cleared once policies is read, so 0xfffffffe means
    // the single defaulted parameter was supplied.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for policies throws here instead of falling back to the default.
          policies = listOfCheckoutTermsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policies", "policies", reader)
          mask0 = mask0 and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return PaymentIntentEmbeds(
          policies = policies as List<CheckoutTerms>
      )
    }
    val localConstructorRef = this.constructorRef
    // If policies was absent, mask0 stays at -1, and its set bit 0 makes the defaults constructor
    // use the empty list; the trailing null fills the marker argument.
    return (localConstructorRef ?: PaymentIntentEmbeds::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
          policies,
          mask0,
          null)
  }

  /**
   * A null value throws, while any non-null value always writes the policies key.
   */
  override fun toJson(writer: JsonWriter, value_: PaymentIntentEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("policies")
    listOfCheckoutTermsAdapter.toJson(writer, value_.policies)
    writer.endObject()
  }
}
