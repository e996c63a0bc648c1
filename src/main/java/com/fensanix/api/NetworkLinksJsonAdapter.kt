/*
 * Converts NetworkLinks to and from a JSON object whose keys include prefixed names such as
 * naptan:stops and transmodel:lines. fromJson reads the keys in any order, skips unknown ones and
 * records in a bitmask which of the seven it saw. A full set goes to the plain constructor; a
 * partial one goes to a cached reflective constructor that fills the missing properties with their
 * defaults. self uses a non-null Link adapter while the other six share a nullable one, and toJson
 * emits all seven keys in declaration order.
 */
package com.fensanix.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NetworkLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkLinks>() {
  /**
   * The indexes 0 to 6 returned by selectName follow this order and must stay aligned with the
   * when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("self", "naptan:stops",
      "transmodel:lines", "timetable", "transmodel:directions", "transmodel:operator",
      "disruptions")

  /**
   * Non-null Link adapter, used only for self; the nullable adapter below serves the other six
   * links.
   */
  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(),
      "self")

  private val nullableLinkAdapter: JsonAdapter<Link?> =
      moshi.adapter(Link::class.java, emptySet(), "stops")

  @Volatile
  private var constructorRef: Constructor<NetworkLinks>? = null

  override fun toString(): String {
    return buildString(34) {
      append("GeneratedJsonAdapter(").append("NetworkLinks").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): NetworkLinks {
    var self: Link? = null
    var stops: Link? = null
    var lines: Link? = null
    var timetables: Link? = null
    var directions: Link? = null
    var operator: Link? = null
    var disruptions: Link? = null
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null self throws a JsonDataException; only an absent self falls back to
        // the default.
        0 -> {
          // self
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // stops
          stops = nullableLinkAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // lines
          lines = nullableLinkAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // timetables
          timetables = nullableLinkAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // directions
          directions = nullableLinkAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          // operator
          operator = nullableLinkAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // disruptions
          disruptions = nullableLinkAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has bits 0 to 6 cleared, meaning all seven keys were seen. Given only self and
    // disruptions, the mask ends at 0xffffffbe, so the reflective path runs with bits 1 to 5 set
    // and stops through operator take their defaults.
    if (mask == 0xffffff80.toInt()) {
      // The cast cannot fail here, since bit 0 is cleared only after a non-null self was stored.
      return NetworkLinks(
          self = self as Link,
          stops = stops,
          lines = lines,
          timetables = timetables,
          directions = directions,
          operator = operator,
          disruptions = disruptions
      )
    }
    @Suppress("DEPRECATION")
    val localConstructorRef = this.constructorRef
    // Looked up once by parameter types (seven Link slots, the Int mask and the marker), then
    // reused through constructorRef.
    val constructor: Constructor<NetworkLinks> = if (localConstructorRef == null) {
      NetworkLinks::class.java.getDeclaredConstructor(
          Link::class.java,
          Link::class.java,
          Link::class.java,
          Link::class.java,
          Link::class.java,
          Link::class.java,
          Link::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    } else {
      localConstructorRef
    }
    return constructor.newInstance(self, stops, lines, timetables, directions, operator,
        disruptions, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: NetworkLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.name("naptan:stops")
    nullableLinkAdapter.toJson(writer, value_.stops)
    writer.name("transmodel:lines")
    nullableLinkAdapter.toJson(writer, value_.lines)
    writer.name("timetable")
    nullableLinkAdapter.toJson(writer, value_.timetables)
    writer.name("transmodel:directions")
    nullableLinkAdapter.toJson(writer, value_.directions)
    writer.name("transmodel:operator")
    nullableLinkAdapter.toJson(writer, value_.operator)
    writer.name("disruptions")
    nullableLinkAdapter.toJson(writer, value_.disruptions)
    writer.endObject()
  }
}
