/*
 * Maps the Subscription JSON object to Subscription and back. fromJson matches each name against
 * options by index, reads the value with the adapter for its type and keeps it in a local,
 * skipping unknown names. When the object ends, it builds Subscription and throws if any of the
 * nine fields was null or absent. toJson writes all nine in a fixed order. Four JSON names differ
 * from their properties: period_start, period_end, _embedded and _links become start, end, embeds
 * and links.
 */
package com.fensanix.features.subscriptions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class SubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<Subscription>() {
  /**
   * This order fixes the indices that the when in fromJson matches: id is 0 and _links is 8.
   * Inserting a name here means renumbering the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "created",
      "period_start", "period_end", "reference", "gateway", "_embedded", "_links")

  /**
   * One String adapter serves id, reference and gateway, and one DateTime adapter serves created,
   * period_start and period_end. The last argument only names the field in Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val subscriptionStatusAdapter: JsonAdapter<SubscriptionStatus> =
      moshi.adapter(SubscriptionStatus::class.java, emptySet(), "status")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "created")

  private val subscriptionEmbedsAdapter: JsonAdapter<SubscriptionEmbeds> =
      moshi.adapter(SubscriptionEmbeds::class.java, emptySet(), "embeds")

  private val subscriptionLinksAdapter: JsonAdapter<SubscriptionLinks> =
      moshi.adapter(SubscriptionLinks::class.java, emptySet(), "links")

  override fun toString(): String = "GeneratedJsonAdapter(Subscription)"

  override fun fromJson(reader: JsonReader): Subscription {
    var id: String? = null
    var status: SubscriptionStatus? = null
    var created: DateTime? = null
    var start: DateTime? = null
    var end: DateTime? = null
    var reference: String? = null
    var gateway: String? = null
    var embeds: SubscriptionEmbeds? = null
    var links: SubscriptionLinks? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch turns an explicit JSON null into an unexpectedNull exception at once, naming
        // the Kotlin property and then the JSON name, for example start and period_start.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> status = subscriptionStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        2 -> created = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        3 -> start = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
            "period_start", reader)
        4 -> end = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "period_end",
            reader)
        5 -> reference = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reference",
            "reference", reader)
        6 -> gateway = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gateway",
            "gateway", reader)
        7 -> embeds = subscriptionEmbedsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embeds",
            "_embedded", reader)
        8 -> links = subscriptionLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
            "_links", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The presence checks below run only after the whole object is read, while explicit nulls have
    // already failed. A duplicated name keeps its last value.
    reader.endObject()
    // Every property is required.
    return Subscription(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        start = start ?: throw Util.missingProperty("start", "period_start", reader),
        end = end ?: throw Util.missingProperty("end", "period_end", reader),
        reference = reference ?: throw Util.missingProperty("reference", "reference", reader),
        gateway = gateway ?: throw Util.missingProperty("gateway", "gateway", reader),
        embeds = embeds ?: throw Util.missingProperty("embeds", "_embedded", reader),
        links = links ?: throw Util.missingProperty("links", "_links", reader)
    )
  }

  /**
   * Names are written in options order whatever order the input had, so reading and then writing
   * drops skipped unknown fields. Each value goes through the same adapter that reads it.
   */
  override fun toJson(writer: JsonWriter, value_: Subscription?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("status")
    subscriptionStatusAdapter.toJson(writer, value_.status)
    writer.name("created")
    dateTimeAdapter.toJson(writer, value_.created)
    writer.name("period_start")
    dateTimeAdapter.toJson(writer, value_.start)
    writer.name("period_end")
    dateTimeAdapter.toJson(writer, value_.end)
    writer.name("reference")
    stringAdapter.toJson(writer, value_.reference)
    writer.name("gateway")
    stringAdapter.toJson(writer, value_.gateway)
    writer.name("_embedded")
    subscriptionEmbedsAdapter.toJson(writer, value_.embeds)
    writer.name("_links")
    subscriptionLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
