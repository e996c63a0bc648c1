/*
 * Converts a Charge to and from a JSON object with the keys currency, status, created_date_time,
 * total_charge and _embedded. fromJson matches keys in any order against the options table,
 * decodes each value with the delegate adapter for its type, and records in a bit mask whether
 * _embedded was seen. It then builds the Charge through its plain constructor, or, when _embedded
 * was absent, through a reflective defaults constructor cached in constructorRef. toJson writes
 * the same five keys in a fixed order.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class ChargeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Charge>() {
  /**
   * selectName returns a key's index in this list, so this order fixes the branch numbers 0 to 4
   * in fromJson; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "status",
      "created_date_time", "total_charge", "_embedded")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "currency")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter<DateTime>(DateTime::class.java,
      emptySet(), "created")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "totalCharge")

  private val chargeEmbedsAdapter: JsonAdapter<ChargeEmbeds> =
      moshi.adapter<ChargeEmbeds>(ChargeEmbeds::class.java, emptySet(), "embeds")

  @Volatile
  private var constructorRef: Constructor<Charge>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Charge").append(')') }

  override fun fromJson(reader: JsonReader): Charge {
    var currency: String? = null
    var status: String? = null
    var created: DateTime? = null
    var totalCharge: Int? = null
    var embeds: ChargeEmbeds? = null
    // All bits start set; bit 4 (0x10) matches the fifth constructor parameter, embeds, and is
    // cleared only when _embedded is read, so a set bit makes Kotlin's defaults constructor use
    // the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currency = stringAdapter.fromJson(reader)
          if (currency == null) {
            throw Util.unexpectedNull("currency", "currency", reader) }
        }
        1 -> {
          status = stringAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader) }
        }
        2 -> {
          created = dateTimeAdapter.fromJson(reader)
          if (created == null) {
            throw Util.unexpectedNull("created", "created_date_time", reader) }
        }
        3 -> {
          totalCharge = intAdapter.fromJson(reader)
          if (totalCharge == null) {
            throw Util.unexpectedNull("totalCharge", "total_charge", reader) }
        }
        4 -> {
          embeds = chargeEmbedsAdapter.fromJson(reader)
          if (embeds == null) {
            throw Util.unexpectedNull("embeds", "_embedded", reader) }
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bit 0x10 cleared is -17, so this branch runs exactly when _embedded was read, making
    // the cast non-failing; the other four still throw missingProperty if absent.
    if (mask0 == -17) {
      return Charge(
        currency ?: throw Util.missingProperty("currency", "currency", reader),
        status ?: throw Util.missingProperty("status", "status", reader),
        created ?: throw Util.missingProperty("created", "created_date_time", reader),
        totalCharge ?: throw Util.missingProperty("totalCharge", "total_charge", reader),
        embeds as ChargeEmbeds
      )
    }
    // Reached when _embedded was absent: the mask stays -1, embeds goes in as null and the default
    // replaces it; the trailing null fills the DefaultConstructorMarker slot.
    val localConstructor: Constructor<Charge> = this.constructorRef ?:
        Charge::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        DateTime::class.java, Int::class.javaPrimitiveType, ChargeEmbeds::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        currency ?: throw Util.missingProperty("currency", "currency", reader),
        status ?: throw Util.missingProperty("status", "status", reader),
        created ?: throw Util.missingProperty("created", "created_date_time", reader),
        totalCharge ?: throw Util.missingProperty("totalCharge", "total_charge", reader),
        embeds,
        mask0,
        null
    )
  }

  /**
   * All five keys are always written, although fromJson tolerates a missing _embedded; a null
   * Charge throws instead of becoming JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Charge?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("created_date_time")
    dateTimeAdapter.toJson(writer, value_.created)
    writer.name("total_charge")
    intAdapter.toJson(writer, value_.totalCharge)
    writer.name("_embedded")
    chargeEmbedsAdapter.toJson(writer, value_.embeds)
    writer.endObject()
  }
}
