/*
 * Reads and writes SubscriptionEmbeds as a JSON object with one required field, plan, whose
 * contents go through the SubscriptionPlan adapter obtained from Moshi. fromJson walks the object,
 * keeps the last plan seen and skips every other name. It throws if plan is null or absent. toJson
 * refuses a null value and writes the single field.
 */
package com.fensanix.features.subscriptions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionEmbeds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("plan")

  private val subscriptionPlanAdapter: JsonAdapter<SubscriptionPlan> =
      moshi.adapter(SubscriptionPlan::class.java, emptySet(), "plan")

  override fun toString(): String = "GeneratedJsonAdapter(SubscriptionEmbeds)"

  override fun fromJson(reader: JsonReader): SubscriptionEmbeds {
    var plan: SubscriptionPlan? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the name's index in options: 0 for plan, or -1 for any other name, whose
      // name and value are then skipped.
      when (reader.selectName(options)) {
        0 -> plan = subscriptionPlanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plan",
            "plan", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked after endObject, so an absent plan is reported only once the whole object is read;
    // {} ends here. An explicit null fails earlier, at its name.
    return SubscriptionEmbeds(plan = plan ?: throw Util.missingProperty("plan", "plan", reader))
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plan")
    subscriptionPlanAdapter.toJson(writer, value_.plan)
    writer.endObject()
  }
}
