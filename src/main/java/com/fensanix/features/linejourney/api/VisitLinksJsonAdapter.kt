/*
 * Converts VisitLinks to and from a JSON object with the keys self, naptan:stop and
 * timetable:waypoint, using adapters obtained from the supplied Moshi. self must be a non-null
 * Link. stop and waypoint accept JSON null. As in the Visit adapter, fromJson clears one mask bit
 * for each key it reads. A full mask allows a direct constructor call. Otherwise the reflected
 * defaults constructor, cached in constructorRef, receives the mask so that unseen parameters take
 * their defaults.
 */
package com.fensanix.features.linejourney.api

import com.fensanix.api.Stop
import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * GeneratedJsonAdapter(VisitLinks)
 * ```
 */
public class VisitLinksJsonAdapter(moshi: Moshi) : JsonAdapter<VisitLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self", "naptan:stop",
      "timetable:waypoint")

  /**
   * This adapter is non-nullable, unlike the waypoint adapter below, which reads the same Link
   * type but allows null.
   */
  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "self")

  private val nullableStopAdapter: JsonAdapter<Stop?> = moshi.adapter(Stop::class.java, emptySet(),
      "stop")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, emptySet(),
      "waypoint")

  @Volatile
  private var constructorRef: Constructor<VisitLinks>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("VisitLinks").append(')') }

  public override fun fromJson(reader: JsonReader): VisitLinks? {
    var self: Link? = null
    var stop: Stop? = null
    var waypoint: Link? = null
    // For example, JSON containing only self and timetable:waypoint leaves the mask at 0xfffffffa.
    // Bit 1 stays set, so stop is taken from its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for self throws here, so self is non-null whenever bit 0 is cleared.
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          stop = nullableStopAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          waypoint = nullableLinkAdapter.fromJson(reader)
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
    // This is reached only when all three keys appeared, which makes self!! safe.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return VisitLinks(
          self = self!!,
          stop = stop,
          waypoint = waypoint
      )
    }
    // Both Link positions take Link::class.java, and the two Int-like parameters are the mask and
    // the marker.
    val localConstructor = constructorRef ?:
        VisitLinks::class.java.getDeclaredConstructor(Link::class.java, Stop::class.java,
            Link::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    return localConstructor.newInstance(
        self,
        stop,
        waypoint,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: VisitLinks?): Unit {
    // Null input is rejected here; callers that need to write null must wrap the adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value.self)
    writer.name("naptan:stop")
    nullableStopAdapter.toJson(writer, value.stop)
    writer.name("timetable:waypoint")
    nullableLinkAdapter.toJson(writer, value.waypoint)
    writer.endObject()
  }
}
