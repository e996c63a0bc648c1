/*
 * Converts a JSON object of thirteen boolean feature flags to and from a ConfigFeatures value with
 * Moshi. Reading matches each key against a fixed option list, holds each value in a nullable
 * local, and builds ConfigFeatures only after the object is closed, so every flag must be present
 * and non-null. Writing emits the same thirteen keys in the same order through one shared boolean
 * adapter. Keys outside the list are skipped on read and never produced on write.
 */
package com.fensanix.config.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigFeaturesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigFeatures>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order. Inserting or reordering a name without renumbering those
   * branches would route values into the wrong flag.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "exploreLiveBuses",
      "exploreBikeShare",
      "googlePay",
      "lineColours",
      "operatorNames",
      "passengerDisruptions",
      "timetableAllSwitch",
      "rewards",
      "decommissioned",
      "discountCodes",
      "ticketingLocationSort",
      "contactless",
      "subscriptions")

  /**
   * One adapter serves all thirteen fields because each of them is a Boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "exploreLiveBuses")

  override fun toString(): String = "GeneratedJsonAdapter(" + "ConfigFeatures" + ")"

  /**
   * Keys may arrive in any order. A key seen twice keeps its last value: exploreLiveBuses false
   * followed by exploreLiveBuses true yields true.
   */
  override fun fromJson(reader: JsonReader): ConfigFeatures {
    // Each local starts as null to mean not yet seen. That lets the final constructor call tell a
    // missing key apart from one that was set to false.
    var exploreLiveBuses: Boolean? = null
    var exploreBikeShare: Boolean? = null
    var googlePay: Boolean? = null
    var lineColours: Boolean? = null
    var operatorNames: Boolean? = null
    var passengerDisruptions: Boolean? = null
    var timetableAllSwitch: Boolean? = null
    var rewards: Boolean? = null
    var decommissioned: Boolean? = null
    var discountCodes: Boolean? = null
    var ticketingLocationSort: Boolean? = null
    var contactless: Boolean? = null
    var subscriptions: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 when the key is not one of the listed
      // names.
      when (reader.selectName(options)) {
        0 -> {
          // A value that comes back null raises an unexpected-null error naming the field instead
          // of being stored. An explicit null is rejected here, while an absent key is rejected
          // only after the loop.
          exploreLiveBuses = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exploreLiveBuses",
              "exploreLiveBuses", reader)
        }
        1 -> {
          exploreBikeShare = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exploreBikeShare",
              "exploreBikeShare", reader)
        }
        2 -> {
          googlePay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("googlePay", "googlePay",
              reader)
        }
        3 -> {
          lineColours = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineColours", "lineColours",
              reader)
        }
        4 -> {
          operatorNames = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operatorNames",
              "operatorNames", reader)
        }
        5 -> {
          passengerDisruptions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passengerDisruptions",
              "passengerDisruptions", reader)
        }
        6 -> {
          timetableAllSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timetableAllSwitch",
              "timetableAllSwitch", reader)
        }
        7 -> {
          rewards = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewards", "rewards", reader)
        }
        8 -> {
          decommissioned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decommissioned",
              "decommissioned", reader)
        }
        9 -> {
          discountCodes = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discountCodes",
              "discountCodes", reader)
        }
        10 -> {
          ticketingLocationSort = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketingLocationSort",
              "ticketingLocationSort", reader)
        }
        11 -> {
          contactless = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactless", "contactless",
              reader)
        }
        12 -> {
          subscriptions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptions", "subscriptions",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together drop an unrecognized key and its entire value,
          // including a nested object or array, so extra keys do not fail the parse.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before the result is built, so missing flags are reported only
    // after the whole object has been read.
    reader.endObject()
    // Any flag that was never set throws a missing-property error. Checks run in argument order,
    // so the first absent flag in this list is the one reported. For example, an object lacking
    // both rewards and contactless fails on rewards.
    return ConfigFeatures(
        exploreLiveBuses = exploreLiveBuses ?: throw Util.missingProperty("exploreLiveBuses",
            "exploreLiveBuses", reader),
        exploreBikeShare = exploreBikeShare ?: throw Util.missingProperty("exploreBikeShare",
            "exploreBikeShare", reader),
        googlePay = googlePay ?: throw Util.missingProperty("googlePay", "googlePay", reader),
        lineColours = lineColours ?: throw Util.missingProperty("lineColours", "lineColours", reader),
        operatorNames = operatorNames ?: throw Util.missingProperty("operatorNames", "operatorNames",
            reader),
        passengerDisruptions = passengerDisruptions ?: throw Util.missingProperty("passengerDisruptions",
            "passengerDisruptions", reader),
        timetableAllSwitch = timetableAllSwitch ?: throw Util.missingProperty("timetableAllSwitch",
            "timetableAllSwitch", reader),
        rewards = rewards ?: throw Util.missingProperty("rewards", "rewards", reader),
        decommissioned = decommissioned ?: throw Util.missingProperty("decommissioned", "decommissioned", reader),
        discountCodes = discountCodes ?: throw Util.missingProperty("discountCodes", "discountCodes",
            reader),
        ticketingLocationSort = ticketingLocationSort ?: throw Util.missingProperty("ticketingLocationSort",
            "ticketingLocationSort", reader),
        contactless = contactless ?: throw Util.missingProperty("contactless", "contactless", reader),
        subscriptions = subscriptions ?: throw Util.missingProperty("subscriptions", "subscriptions",
            reader)
    )
  }

  /**
   * The parameter is nullable to match the adapter signature, but a null value throws at once.
   * Callers that may pass null need the nullSafe wrapper that the message names.
   */
  override fun toJson(writer: JsonWriter, `value_`: ConfigFeatures?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All thirteen keys are written every time in this fixed order. Output that fromJson reads
    // back therefore always contains every flag it requires.
    writer.beginObject()
    writer.name("exploreLiveBuses")
    booleanAdapter.toJson(writer, `value_`.exploreLiveBuses)
    writer.name("exploreBikeShare")
    booleanAdapter.toJson(writer, `value_`.exploreBikeShare)
    writer.name("googlePay")
    booleanAdapter.toJson(writer, `value_`.googlePay)
    writer.name("lineColours")
    booleanAdapter.toJson(writer, `value_`.lineColours)
    writer.name("operatorNames")
    booleanAdapter.toJson(writer, `value_`.operatorNames)
    writer.name("passengerDisruptions")
    booleanAdapter.toJson(writer, `value_`.passengerDisruptions)
    writer.name("timetableAllSwitch")
    booleanAdapter.toJson(writer, `value_`.timetableAllSwitch)
    writer.name("rewards")
    booleanAdapter.toJson(writer, `value_`.rewards)
    writer.name("decommissioned")
    booleanAdapter.toJson(writer, `value_`.decommissioned)
    writer.name("discountCodes")
    booleanAdapter.toJson(writer, `value_`.discountCodes)
    writer.name("ticketingLocationSort")
    booleanAdapter.toJson(writer, `value_`.ticketingLocationSort)
    writer.name("contactless")
    booleanAdapter.toJson(writer, `value_`.contactless)
    writer.name("subscriptions")
    booleanAdapter.toJson(writer, `value_`.subscriptions)
    // Closes the object opened above, so the writer is back at the enclosing level for whatever
    // the caller writes next.
    writer.endObject()
  }
}
