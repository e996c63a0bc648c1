/*
 * Converts TopupLinks to and from a JSON object with the names "verification:requirement" and
 * "subscription:plan", handing each list to a Moshi adapter for its element type. fromJson
 * collects each list into a nullable local, then copies only the ones that arrived onto a default
 * TopupLinks. toJson writes both names in that order.
 */
package com.fensanix.features.tickets.api

import com.fensanix.features.verification.api.VerificationRequirement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.ArrayList

class TopupLinksJsonAdapter(moshi: Moshi) : JsonAdapter<TopupLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("verification:requirement",
      "subscription:plan")

  private val arrayListOfVerificationRequirementAdapter: JsonAdapter<ArrayList<VerificationRequirement>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      VerificationRequirement::class.java), emptySet(), "verificationRequirements")

  private val listOfTopupSubscriptionPlanLinkAdapter: JsonAdapter<List<TopupSubscriptionPlanLink>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TopupSubscriptionPlanLink::class.java), emptySet(), "subscriptionPlans")

  override fun toString(): String = "GeneratedJsonAdapter(TopupLinks)"

  override fun fromJson(reader: JsonReader): TopupLinks {
    var verificationRequirements: ArrayList<VerificationRequirement>? = null
    var subscriptionPlans: List<TopupSubscriptionPlanLink>? = null
    reader.beginObject()
    // Names may come in any order, and unknown ones are skipped. A name seen twice keeps its last
    // value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either list throws at once rather than leaving the empty
        // default; only a missing name keeps the default.
        0 -> verificationRequirements = arrayListOfVerificationRequirementAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("verificationRequirements", "verification:requirement",
            reader)
        1 -> subscriptionPlans = listOfTopupSubscriptionPlanLinkAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("subscriptionPlans", "subscription:plan", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both properties default to empty lists; an absent one keeps its default.
    val result = TopupLinks()
    // Example: a body with only "subscription:plan": [] leaves verificationRequirements as the
    // constructor's empty ArrayList and sets subscriptionPlans to the parsed empty list.
    verificationRequirements?.let { result.verificationRequirements = it }
    subscriptionPlans?.let { result.subscriptionPlans = it }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: TopupLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("verification:requirement")
    arrayListOfVerificationRequirementAdapter.toJson(writer, value_.verificationRequirements)
    writer.name("subscription:plan")
    listOfTopupSubscriptionPlanLinkAdapter.toJson(writer, value_.subscriptionPlans)
    writer.endObject()
  }
}
