/*
 * Converts a JSON object with optional "topup" and "ticket" members to and from VoucherEmbeds,
 * passing each value to a Moshi adapter looked up once in the constructor. Reading records which
 * names appeared in an int bitmask. If both names appeared, the primary constructor is called;
 * otherwise a cached reflective constructor receives the mask.
 */
package com.fensanix.features.vouchers.api

import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.UserTicket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoucherEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<VoucherEmbeds>() {
  /**
   * Positions here must match the when branches in fromJson: selectName returns 0 for "topup", 1
   * for "ticket" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("topup", "ticket")

  private val nullableTopupAdapter: JsonAdapter<Topup?> =
      moshi.adapter(Topup::class.java, emptySet(), "topup")

  private val nullableUserTicketAdapter: JsonAdapter<UserTicket?> =
      moshi.adapter(UserTicket::class.java, emptySet(), "ticket")

  @Volatile
  private var constructorRef: Constructor<VoucherEmbeds>? = null

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("VoucherEmbeds").append(')')
  }

  @Suppress("DuplicatedCode")
  override fun fromJson(reader: JsonReader): VoucherEmbeds {
    // All bits start set, and each name seen clears its bit. For example, {"topup": null} alone
    // leaves 0xFFFFFFFE, because an explicit null still counts as present.
    var mask = -1
    var ticket: Topup? = null
    var previewTicket: UserTicket? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ticket = nullableTopupAdapter.fromJson(reader)
          // Unset first bit
          mask = mask and 1.inv()
        }
        1 -> {
          previewTicket = nullableUserTicketAdapter.fromJson(reader)
          // Unset second bit
          mask = mask and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Every property was present, so the primary constructor can be used directly
    if (mask == 0xFFFFFFFC.toInt()) {
      return VoucherEmbeds(ticket, previewTicket)
    }

    // A set mask bit tells the Kotlin synthetic defaults constructor to use that parameter's
    // default. The lookup is cached in constructorRef; concurrent first calls may each repeat it
    // and store an equivalent value.
    val localConstructor = constructorRef ?:
      VoucherEmbeds::class.java.getDeclaredConstructor(
          Topup::class.java,
          UserTicket::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
          .also { this.constructorRef = it }

    return localConstructor.newInstance(ticket, previewTicket, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: VoucherEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("topup")
      nullableTopupAdapter.toJson(writer, value_.topup)
      name("ticket")
      nullableUserTicketAdapter.toJson(writer, value_.ticket)
      endObject()
    }
  }
}
