/*
 * Converts TopupSubscriptionPlanLink to and from JSON. id is required, while price, value and unit
 * fall back to their constructor defaults when absent. fromJson records the defaulted properties
 * it sees in a bit mask. When all are present it calls the primary constructor; otherwise it calls
 * Kotlin's default-arguments constructor by reflection with that mask, so the missing values get
 * their defaults.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TopupSubscriptionPlanLinkJsonAdapter(moshi: Moshi) : JsonAdapter<TopupSubscriptionPlanLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "price", "value", "unit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "price")

  /**
   * Volatile, so a constructor cached by one thread is seen by the others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TopupSubscriptionPlanLink>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TopupSubscriptionPlanLink)"

  override fun fromJson(reader: JsonReader): TopupSubscriptionPlanLink {
    var id: String? = null
    var price: Int? = 0
    var value: Int? = 1
    var unit: String? = null
    // Bits 1 to 3 stay set while price, value and unit are absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
          // Clearing bit 1 (value 2) marks price as present. value uses bit 2 (4) and unit uses
          // bit 3 (8), matching their parameter positions.
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
          mask0 = mask0 and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -15 is -1 with bits 1 to 3 cleared: every defaulted property was present.
    if (mask0 == -15) {
      return TopupSubscriptionPlanLink(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          price = price as Int,
          value = value as Int,
          unit = unit as String
      )
    } else {
      // The lookup names the four property types, then the Int mask and the marker type that set
      // this constructor apart from the primary one.
      val localConstructor: Constructor<TopupSubscriptionPlanLink> = this.constructorRef ?:
          TopupSubscriptionPlanLink::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with only id and price leaves mask0 at -1 with bit 1 cleared, which is -3.
      // Bits 2 and 3 are still set, so value and unit take their defaults; the null fills the
      // marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          price,
          value,
          unit,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TopupSubscriptionPlanLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("price")
    intAdapter.toJson(writer, value_.price)
    writer.name("value")
    intAdapter.toJson(writer, value_.value)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.endObject()
  }
}
