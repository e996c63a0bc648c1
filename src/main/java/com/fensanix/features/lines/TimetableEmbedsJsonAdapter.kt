/*
 * Converts TimetableEmbeds to and from JSON, handing each of its three fields to a Moshi adapter
 * fetched once when this adapter is built. fromJson marks each key it sees in a bitmask. When all
 * three keys arrived, it calls the plain constructor. Otherwise it reflectively calls the
 * synthetic default-arguments constructor, so missing fields get their Kotlin defaults. toJson
 * always writes all three keys in a fixed order.
 */
package com.fensanix.features.lines

import com.fensanix.features.linejourney.api.Journey
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TimetableEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<TimetableEmbeds>() {
  /**
   * The positions of these names (0, 1, 2) are what selectName returns and what the when branches
   * in fromJson match on; reordering them reroutes keys to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transmodel:direction",
      "timetable:waypoint", "timetable:journey")

  private val directionObjectAdapter: JsonAdapter<DirectionObject> =
      moshi.adapter(DirectionObject::class.java, emptySet(), "direction")

  private val arrayListOfWaypointAdapter: JsonAdapter<ArrayList<Waypoint>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Waypoint::class.java),
      emptySet(), "waypoints")

  private val arrayListOfJourneyAdapter: JsonAdapter<ArrayList<Journey>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Journey::class.java),
      emptySet(), "journeys")

  @Volatile
  private var constructorRef: Constructor<TimetableEmbeds>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TimetableEmbeds").append(')') }

  override fun fromJson(reader: JsonReader): TimetableEmbeds {
    var direction: DirectionObject? = null
    var waypoints: ArrayList<Waypoint>? = null
    var journeys: ArrayList<Journey>? = null
    // All bits start set; reading a field clears its bit: direction bit 0 (1), waypoints bit 1
    // (2), journeys bit 2 (4). A repeated key overwrites the earlier value and leaves the mask as
    // it was.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          direction = directionObjectAdapter.fromJson(reader)
          // An explicit JSON null is rejected here instead of falling back to the default value.
          if (direction == null) {
            throw Util.unexpectedNull("direction", "transmodel:direction", reader)
          }
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          waypoints = arrayListOfWaypointAdapter.fromJson(reader)
          if (waypoints == null) {
            throw Util.unexpectedNull("waypoints", "timetable:waypoint", reader)
          }
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          journeys = arrayListOfJourneyAdapter.fromJson(reader)
          if (journeys == null) {
            throw Util.unexpectedNull("journeys", "timetable:journey", reader)
          }
          mask0 = mask0 and (4.inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with its low three bits cleared, meaning every key was present. If only
    // "transmodel:direction" was seen, mask0 is 0xfffffffe and the reflective branch runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return TimetableEmbeds(
          direction = direction!!,
          waypoints = waypoints!!,
          journeys = journeys!!
      )
    } else {
      // Reflectively invoke the synthetic constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TimetableEmbeds> = this.constructorRef ?:
          TimetableEmbeds::class.java.getDeclaredConstructor(DirectionObject::class.java,
          ArrayList::class.java, ArrayList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in the mask tell the synthetic constructor to use the default for that parameter,
      // so the null locals passed for missing fields are ignored; the trailing null fills the
      // marker slot.
      return localConstructor.newInstance(
          direction,
          waypoints,
          journeys,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws; writing a nullable value needs the nullSafe() wrapper, as the message
   * says.
   */
  override fun toJson(writer: JsonWriter, value_: TimetableEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transmodel:direction")
    directionObjectAdapter.toJson(writer, value_.direction)
    writer.name("timetable:waypoint")
    arrayListOfWaypointAdapter.toJson(writer, value_.waypoints)
    writer.name("timetable:journey")
    arrayListOfJourneyAdapter.toJson(writer, value_.journeys)
    writer.endObject()
  }
}
