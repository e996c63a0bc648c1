/*
 * Converts a voucher JSON object to and from Voucher, reading eight known names and passing each
 * value to a Moshi adapter looked up once at construction. fromJson records the values and clears
 * one mask bit per name seen. With all eight present it calls the primary constructor; otherwise a
 * cached reflective defaults constructor receives the mask. "code", "purchaseDate", "_embedded"
 * and "_links" reject an explicit null, while the other four accept it, and toJson writes the same
 * names in the same order.
 */
package com.fensanix.features.vouchers.api

import com.fensanix.api.Links
import com.fensanix.features.checkout.api.Recipient
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class VoucherJsonAdapter(moshi: Moshi) : JsonAdapter<Voucher>() {
  /**
   * Positions 0 through 7 map to the when branches in fromJson and to mask bits 1 through 128, so
   * reordering this list means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "purchaseDate",
      "purchasedBy", "claimedBy", "claimedDate", "recipient", "_embedded", "_links")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "code")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "purchaseDate")

  /**
   * Serves both purchasedBy and claimedBy.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "purchasedBy")

  private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "claimedDate")

  private val nullableRecipientAdapter: JsonAdapter<Recipient?> = moshi.adapter(Recipient::class.java,
      emptySet(), "recipient")

  private val voucherEmbedsAdapter: JsonAdapter<VoucherEmbeds> = moshi.adapter(VoucherEmbeds::class.java,
      emptySet(), "embeds")

  private val linksAdapter: JsonAdapter<Links> = moshi.adapter(Links::class.java,
      emptySet(), "links")

  @Volatile
  private var constructorRef: Constructor<Voucher>? = null

  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Voucher").append(')')
  }

  @Suppress("DuplicatedCode")
  override fun fromJson(reader: JsonReader): Voucher {
    var mask = -1
    var code: String? = null
    var purchaseDate: DateTime? = null
    var purchasedBy: String? = null
    var claimedBy: String? = null
    var claimedDate: DateTime? = null
    var recipient: Recipient? = null
    var embeds: VoucherEmbeds? = null
    var links: Links? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Absent and null differ here: an explicit null throws through Util.unexpectedNull
          // naming the property and the JSON key, while a missing key only leaves bit 1 set.
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
          // Unset first bit
          mask = mask and 1.inv()
        }
        1 -> {
          purchaseDate = dateTimeAdapter.fromJson(
              reader) ?: throw Util.unexpectedNull("purchaseDate", "purchaseDate", reader)
          // Unset second bit
          mask = mask and 2.inv()
        }
        2 -> {
          purchasedBy = nullableStringAdapter.fromJson(reader)
          // Unset third bit
          mask = mask and 4.inv()
        }
        3 -> {
          claimedBy = nullableStringAdapter.fromJson(reader)
          // Unset fourth bit
          mask = mask and 8.inv()
        }
        4 -> {
          claimedDate = nullableDateTimeAdapter.fromJson(reader)
          // Unset fifth bit
          mask = mask and 16.inv()
        }
        5 -> {
          recipient = nullableRecipientAdapter.fromJson(reader)
          // Unset sixth bit
          mask = mask and 32.inv()
        }
        6 -> {
          embeds = voucherEmbedsAdapter.fromJson(
              reader) ?: throw Util.unexpectedNull("embeds", "_embedded", reader)
          // Unset seventh bit
          mask = mask and 64.inv()
        }
        7 -> {
          links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "_links", reader)
          // Unset eighth bit
          mask = mask and 128.inv()
        }
        -1 -> {
          // Unknown names are skipped along with their values. A repeated known name overwrites
          // the earlier value and clears a bit that is already cleared.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Every property was present, so the primary constructor can be used directly
    if (mask == 0xFFFFFF00.toInt()) {
      // Reached only when the low eight bits are all zero; a missing "recipient" alone would give
      // 0xFFFFFF20 instead. The casts cannot fail here because each required branch threw on null.
      return Voucher(code as String, purchaseDate as DateTime, purchasedBy, claimedBy, claimedDate,
          recipient, embeds as VoucherEmbeds, links as Links)
    }

    // Takes the eight property types plus the int mask and DefaultConstructorMarker, matching the
    // Kotlin defaults constructor; the call below passes null for the marker.
    val localConstructor = constructorRef ?:
      Voucher::class.java.getDeclaredConstructor(
          String::class.java,
          DateTime::class.java,
          String::class.java,
          String::class.java,
          DateTime::class.java,
          Recipient::class.java,
          VoucherEmbeds::class.java,
          Links::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
          .also { this.constructorRef = it }

    // Required values may still be null here when their key was absent. Their set bits tell that
    // constructor to use the parameter's default instead of the passed value.
    return localConstructor.newInstance(code, purchaseDate, purchasedBy, claimedBy, claimedDate,
        recipient, embeds, links, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: Voucher?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("code")
      stringAdapter.toJson(writer, value_.code)
      name("purchaseDate")
      dateTimeAdapter.toJson(writer, value_.purchaseDate)
      name("purchasedBy")
      nullableStringAdapter.toJson(writer, value_.purchasedBy)
      name("claimedBy")
      nullableStringAdapter.toJson(writer, value_.claimedBy)
      name("claimedDate")
      nullableDateTimeAdapter.toJson(writer, value_.claimedDate)
      name("recipient")
      nullableRecipientAdapter.toJson(writer, value_.recipient)
      // These names match options, so output read back by fromJson takes the all-present path only
      // if the writer keeps null values.
      name("_embedded")
      voucherEmbedsAdapter.toJson(writer, value_.embeds)
      name("_links")
      linksAdapter.toJson(writer, value_.links)
      endObject()
    }
  }
}
