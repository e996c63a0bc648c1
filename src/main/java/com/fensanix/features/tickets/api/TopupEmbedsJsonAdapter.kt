/*
 * Converts TopupEmbeds to and from a JSON object with four keys, using one Moshi adapter per value
 * built in the constructor. fromJson gathers values into locals and clears one bit of mask0 per
 * key read. If all four keys were read, it calls the primary constructor. Otherwise it calls a
 * cached synthetic constructor that fills the absent values from defaults.
 */
package com.fensanix.features.tickets.api

import com.fensanix.api.model.Operator
import com.fensanix.features.coverage.api.Coverage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

class TopupEmbedsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopupEmbeds>() {
  /**
   * selectName returns a key's position in this list, so the branch numbers in fromJson follow
   * this order; an unlisted key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("passenger:class",
      "activate:schedule", "coverage", "operator")

  private val arrayListOfPassengerClassAdapter: JsonAdapter<ArrayList<PassengerClass>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, PassengerClass::class.java),
      emptySet(), "classes")

  private val nullableActivationScheduleAdapter: JsonAdapter<ActivationSchedule?> =
      moshi.adapter(ActivationSchedule::class.java, emptySet(), "schedule")

  private val coverageAdapter: JsonAdapter<Coverage> = moshi.adapter(Coverage::class.java,
      emptySet(), "coverage")

  private val operatorAdapter: JsonAdapter<Operator> = moshi.adapter(Operator::class.java,
      emptySet(), "operator")

  @Volatile
  private var constructorRef: Constructor<TopupEmbeds>? = null

  /**
   * 33 is the exact length: 21 for GeneratedJsonAdapter(, 11 for TopupEmbeds and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TopupEmbeds").append(')')
  }

  override fun fromJson(reader: JsonReader): TopupEmbeds {
    var classes: ArrayList<PassengerClass>? = null
    var schedule: ActivationSchedule? = null
    var coverage: Coverage? = null
    var operator: Operator? = null
    // All bits start set; keys 0 to 3 clear bits 1, 2, 4 and 8, so reading every key leaves -1
    // minus 15, which is -16.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here, naming both the property and the JSON key; only
          // activate:schedule accepts null.
          classes = arrayListOfPassengerClassAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "classes", "passenger:class", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          schedule = nullableActivationScheduleAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          coverage = coverageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coverage",
              "coverage", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          operator = operatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator_",
              "operator", reader)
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
    // Example: a body without activate:schedule keeps bit 2 set, so mask0 is -14 and the
    // reflective branch runs.
    return if (mask0 == -16) {
      @Suppress("UNCHECKED_CAST")
       TopupEmbeds(
          classes = classes as ArrayList<PassengerClass>,
          schedule = schedule,
          coverage = coverage as Coverage,
          operator = operator as Operator
      )
    } else {
      // Set bits in mask0 tell this constructor which parameters take their defaults; the trailing
      // null fills the marker slot.
      val localConstructor: Constructor<TopupEmbeds> = this.constructorRef ?:
          TopupEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java, ActivationSchedule::class.java,
          Coverage::class.java, Operator::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          classes,
          schedule,
          coverage,
          operator,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of being written as JSON null; wrapping with nullSafe() handles
   * nulls.
   */
  override fun toJson(writer: JsonWriter, value: TopupEmbeds?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("passenger:class")
    arrayListOfPassengerClassAdapter.toJson(writer, value.classes)
    writer.name("activate:schedule")
    nullableActivationScheduleAdapter.toJson(writer, value.schedule)
    writer.name("coverage")
    coverageAdapter.toJson(writer, value.coverage)
    writer.name("operator")
    operatorAdapter.toJson(writer, value.operator)
    writer.endObject()
  }
}
