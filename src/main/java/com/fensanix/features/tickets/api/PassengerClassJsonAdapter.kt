/*
 * Converts PassengerClass to and from JSON for Moshi. fromJson gathers fields into locals and uses
 * a bit mask to track which defaulted constructor parameters were absent. That mask decides
 * between the plain constructor and a reflective call to the Kotlin defaults constructor, which is
 * looked up once and then cached.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class PassengerClassJsonAdapter(moshi: Moshi) : JsonAdapter<PassengerClass>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "quantity", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet()
      , "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

  /**
   * Volatile, so a constructor cached by one thread is seen by others. Two threads may both look
   * it up, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<PassengerClass>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PassengerClass)"

  override fun fromJson(reader: JsonReader): PassengerClass {
    var id: String? = null
    var quantity: Int? = 0
    var name: String? = null
    reader.beginObject()
    // With all bits set, every defaulted parameter counts as absent until it is seen. Bit 1 (value
    // 2) stands for quantity, the second parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with bit 1 cleared. For example, {"id":"a","quantity":3,"name":"b"} gives
    // mask0 = -3 and takes this path, while input without quantity leaves mask0 at -1.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PassengerClass(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          quantity = quantity as Int,
          name = name ?: throw Util.missingProperty("name", "name", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PassengerClass> = this.constructorRef ?:
          PassengerClass::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask makes the defaults constructor use 0 for quantity when bit 1 is set, and
      // the null fills the marker parameter.
      val result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          quantity,
          name ?: throw Util.missingProperty("name", "name", reader),
          mask0,
          null
      )

      return result
    }
  }

  override fun toJson(writer: JsonWriter, value_: PassengerClass?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
