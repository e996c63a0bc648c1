/*
 * Converts a ChargeRetail to and from a JSON object with six keys. fromJson matches keys against
 * the options table, decodes charge_amount and quantity with one Int adapter, route and
 * purchase_location with a null-accepting String adapter, and the rest with non-null adapters,
 * skipping unknown keys. It then calls the plain constructor when route was present, or a cached
 * reflective defaults constructor when it was not. toJson writes all six keys in a fixed order.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class ChargeRetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChargeRetail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("charge_amount", "description",
      "route", "purchase_location", "purchase_date_time", "quantity")

  /**
   * Shared by charge_amount and quantity; a JSON null under either key throws rather than yielding
   * null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "charge")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "description")

  /**
   * Unlike stringAdapter, this returns null for a JSON null, so route and purchase_location accept
   * null values.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "route")

  private val dateTimeAdapter: JsonAdapter<DateTime> =
      moshi.adapter<DateTime>(DateTime::class.java, emptySet(), "purchaseDateTime")

  @Volatile
  private var constructorRef: Constructor<ChargeRetail>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ChargeRetail").append(')') }

  override fun fromJson(reader: JsonReader): ChargeRetail {
    var charge: Int? = null
    var description: String? = null
    var route: String? = null
    var purchaseLocation: String? = null
    var purchaseDateTime: DateTime? = null
    var quantity: Int? = null
    // Bit 2 (0x4) matches the third constructor parameter, route; all bits start set so that, if
    // route never appears, the defaults constructor supplies route's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          charge = intAdapter.fromJson(reader)
          if (charge == null) {
            throw Util.unexpectedNull("charge", "charge_amount", reader) }
        }
        1 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader) }
        }
        // The bit is cleared even for a JSON null, so an explicit null route stays null and only
        // an absent key triggers the default.
        2 -> {
          route = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        // No mask bit is kept here, so an absent purchase_location and an explicit null both reach
        // the constructor as null.
        3 -> {
          purchaseLocation = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          purchaseDateTime = dateTimeAdapter.fromJson(reader)
          if (purchaseDateTime == null) {
            throw Util.unexpectedNull("purchaseDateTime", "purchase_date_time", reader) }
        }
        5 -> {
          quantity = intAdapter.fromJson(reader)
          if (quantity == null) {
            throw Util.unexpectedNull("quantity", "quantity", reader) }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with 0x4 cleared is -5, meaning route was present; missing required fields still throw
    // missingProperty, after the whole object has been consumed.
    if (mask0 == -5) {
      return ChargeRetail(
        charge ?: throw Util.missingProperty("charge", "charge_amount", reader),
        description ?: throw Util.missingProperty("description", "description", reader),
        route,
        purchaseLocation,
        purchaseDateTime ?: throw Util.missingProperty("purchaseDateTime", "purchase_date_time", reader),
        quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
      )
    }
    // Parameter types list the six properties, then the Int mask and the DefaultConstructorMarker,
    // matching the arguments passed below.
    val localConstructor: Constructor<ChargeRetail> = this.constructorRef ?:
        ChargeRetail::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, DateTime::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        charge ?: throw Util.missingProperty("charge", "charge_amount", reader),
        description ?: throw Util.missingProperty("description", "description", reader),
        route,
        purchaseLocation,
        purchaseDateTime ?: throw Util.missingProperty("purchaseDateTime", "purchase_date_time", reader),
        quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        mask0,
        null
    )
  }

  /**
   * Null route and purchase_location values go to the writer through the nullable adapter; a null
   * ChargeRetail itself throws.
   */
  override fun toJson(writer: JsonWriter, value_: ChargeRetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("charge_amount")
    intAdapter.toJson(writer, value_.charge)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("route")
    nullableStringAdapter.toJson(writer, value_.route)
    writer.name("purchase_location")
    nullableStringAdapter.toJson(writer, value_.purchaseLocation)
    writer.name("purchase_date_time")
    dateTimeAdapter.toJson(writer, value_.purchaseDateTime)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }
}
