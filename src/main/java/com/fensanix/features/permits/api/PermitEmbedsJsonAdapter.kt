/*
 * Converts PermitEmbeds to and from JSON in the form of a Moshi generated adapter. fromJson
 * matches each key by its index in options and records each field it reads by clearing a bit in a
 * mask. If both fields were read, it uses the normal constructor. Otherwise it calls the Kotlin
 * default-arguments constructor through reflection, so that fields left unread get their declared
 * defaults. toJson always writes both keys.
 */
package com.fensanix.features.permits.api

import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.tickets.api.PassengerClass
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermitEmbedsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PermitEmbeds>() {
  /**
   * Index 0 is "passenger:class" and index 1 is "coverage", and the when branches below rely on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("passenger:class", "coverage")

  private val arrayListOfPassengerClassAdapter: JsonAdapter<ArrayList<PassengerClass>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, PassengerClass::class.java),
      emptySet(), "passengerClasses")

  private val coverageAdapter: JsonAdapter<Coverage> = moshi.adapter(Coverage::class.java,
      emptySet(), "coverage")

  /**
   * The reflective constructor is looked up once and cached. Two threads that race here may each
   * look it up, but both get the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PermitEmbeds>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PermitEmbeds").append(')')
  }

  override fun fromJson(reader: JsonReader): PermitEmbeds? {
    var passengerClasses: ArrayList<PassengerClass>? = null
    var coverage: Coverage? = null
    // -1 has every bit set. Bit 0 stands for passengerClasses and bit 1 for coverage, and each bit
    // is cleared once its field is read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws JsonDataException. A missing key does not throw and is
          // handled by the default.
          passengerClasses = arrayListOfPassengerClassAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("passengerClasses", "passenger:class", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          coverage = coverageAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("coverage", "coverage", reader)
          mask = mask and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared gives -1 and not 1 and not 2, which equals 3.inv() = -4. If only coverage
    // was read, the mask is -3, and the code takes the reflective path.
    if (mask == 3.inv()) {
      return PermitEmbeds(
          passengerClasses = passengerClasses!!,
          coverage = coverage!!
      )
    }
    val localConstructorRef = constructorRef
    // This is the signature of the synthetic constructor: the two fields, then an int mask of
    // which parameters to default, then a DefaultConstructorMarker.
    val constructor: Constructor<PermitEmbeds> = localConstructorRef ?: PermitEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
        Coverage::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
    // A field whose bit is still set is passed as null, and the constructor swaps in its default.
    // For example, mask -3 gives an empty passenger-class list.
    return constructor.newInstance(
        passengerClasses,
        coverage,
        mask,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PermitEmbeds?) {
    // A null value is rejected here. To write null, callers need the nullSafe() wrapper.
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("passenger:class")
    arrayListOfPassengerClassAdapter.toJson(writer, value_.passengerClasses)
    writer.name("coverage")
    coverageAdapter.toJson(writer, value_.coverage)
    writer.endObject()
  }
}
