/*
 * Reads and writes TicketsApiEmbeds as a JSON object with the keys "ticket" and "subscription",
 * and hands each list to a Moshi adapter for an ArrayList of the element type. While reading,
 * fromJson records in a bit mask which keys it has seen. If both keys arrived it calls the
 * constructor directly. Otherwise it calls a constructor that also takes the mask, found by
 * reflection, and that constructor fills in defaults for the missing keys. toJson always writes
 * both keys.
 */
package com.fensanix.features.tickets.api

import com.fensanix.features.subscriptions.api.Subscription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

class TicketsApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<TicketsApiEmbeds>() {
  /**
   * The position in this list is what selectName returns, so 0 means "ticket" and 1 means
   * "subscription"; reordering it breaks the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ticket",
      "subscription")

  private val arrayListOfUserTicketAdapter: JsonAdapter<ArrayList<UserTicket>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, UserTicket::class.java),
      emptySet(), "userTickets")

  private val arrayListOfSubscriptionAdapter: JsonAdapter<ArrayList<Subscription>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Subscription::class.java),
      emptySet(), "subscriptions")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TicketsApiEmbeds").append(')') }

  @Volatile
  private var constructorRef: Constructor<TicketsApiEmbeds>? = null

  override fun fromJson(reader: JsonReader): TicketsApiEmbeds {
    var userTickets: ArrayList<UserTicket>? = null
    var subscriptions: ArrayList<Subscription>? = null

    // Every bit starts set, and each key seen clears its bit (bit 0 for userTickets, bit 1 for
    // subscriptions). For example, if only "ticket" is present the mask ends as 0xfffffffe, and
    // bit 1 still set tells the constructor to use the default for subscriptions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
            userTickets = this.arrayListOfUserTicketAdapter.fromJson(reader)
            // An explicit JSON null throws an error naming the property and the JSON key; it does
            // not fall back to the default.
            if (userTickets == null) {
              throw Util.unexpectedNull("userTickets", "ticket", reader)
            }
            mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          subscriptions = this.arrayListOfSubscriptionAdapter.fromJson(reader)
          if (subscriptions == null) {
            throw Util.unexpectedNull("subscriptions", "subscription", reader)
          }
          mask0 = mask0 and 0x02.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters were present
      @Suppress("UNCHECKED_CAST")
      return TicketsApiEmbeds(userTickets as ArrayList<UserTicket>,
          subscriptions as ArrayList<Subscription>)
    }
    // Uses the constructor that takes the mask and a marker argument; it applies the default for
    // every parameter whose bit is still set.
    val localConstructor: Constructor<TicketsApiEmbeds> =
        this.constructorRef ?:
        TicketsApiEmbeds::class.java.getDeclaredConstructor(
            ArrayList::class.java, ArrayList::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
            userTickets,
            subscriptions,
            mask0,
            null)
  }

  override fun toJson(writer: JsonWriter, value: TicketsApiEmbeds?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticket")
    this.arrayListOfUserTicketAdapter.toJson(writer, value.userTickets)
    writer.name("subscription")
    this.arrayListOfSubscriptionAdapter.toJson(writer, value.subscriptions)
    writer.endObject()
  }
}
