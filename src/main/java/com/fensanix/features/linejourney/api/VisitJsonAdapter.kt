/*
 * Converts a Visit to and from a JSON object with the keys aimedArrivalTime, aimedDepartureTime
 * and _links, handing each value to an adapter obtained from the supplied Moshi. While reading, a
 * bitmask records which keys appeared. When all three keys appeared, the constructor is called
 * directly. Otherwise the synthetic defaults constructor is looked up once by reflection, cached
 * in constructorRef and called with the mask. Writing always emits all three keys.
 */
package com.fensanix.features.linejourney.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * ```
 * GeneratedJsonAdapter(Visit)
 * ```
 */
public class VisitJsonAdapter(moshi: Moshi) : JsonAdapter<Visit>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aimedArrivalTime",
      "aimedDepartureTime", "_links")

  /**
   * One DateTime adapter serves both time fields, and each of them may be JSON null.
   */
  private val nullableDateTimeAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, emptySet(), "aimedArrivalTime")

  private val visitLinksAdapter: JsonAdapter<VisitLinks> = moshi.adapter(VisitLinks::class.java,
      emptySet(), "links")

  @Volatile
  private var constructorRef: Constructor<Visit>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Visit").append(')') }

  public override fun fromJson(reader: JsonReader): Visit? {
    var aimedArrivalTime: DateTime? = null
    var aimedDepartureTime: DateTime? = null
    var links: VisitLinks? = null
    // All bits start set and each key seen clears its own bit. For example, if only _links appears
    // the mask becomes -1 and not 4, which is 0xfffffffb, and bits 0 and 1 still ask for defaults
    // for the two times.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          aimedArrivalTime = nullableDateTimeAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          aimedDepartureTime = nullableDateTimeAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          // links is non-nullable, so a JSON null here fails with the JSON path instead of being
          // stored.
          links = visitLinksAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("links", "_links", reader)
          mask = mask and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared, so every key was read and links was assigned
    // non-null.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Visit(
          aimedArrivalTime = aimedArrivalTime,
          aimedDepartureTime = aimedDepartureTime,
          links = links!!
      )
    }
    // Threads racing here may each do the lookup, but they store the same constructor.
    val localConstructor = constructorRef ?:
        Visit::class.java.getDeclaredConstructor(DateTime::class.java, DateTime::class.java,
            VisitLinks::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // The trailing null fills the marker parameter that the synthetic constructor's signature
    // requires.
    return localConstructor.newInstance(
        aimedArrivalTime,
        aimedDepartureTime,
        links,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Visit?): Unit {
    // This adapter rejects null values; a nullSafe wrapper handles them before this point.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aimedArrivalTime")
    nullableDateTimeAdapter.toJson(writer, value.aimedArrivalTime)
    writer.name("aimedDepartureTime")
    nullableDateTimeAdapter.toJson(writer, value.aimedDepartureTime)
    writer.name("_links")
    visitLinksAdapter.toJson(writer, value.links)
    writer.endObject()
  }
}
