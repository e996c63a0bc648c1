/*
 * Converts BusStop to and from JSON for Moshi, one field at a time, and matches keys by their
 * position in a fixed options list. fromJson gathers values into locals and records which ones
 * were seen in a bit mask. When every field that has a default was seen, it calls the constructor
 * directly. Otherwise it calls BusStop's synthetic defaults constructor, which it looks up by
 * reflection once and then caches. toJson writes all twelve keys in the same order as options.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BusStopJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BusStop>() {
  /**
   * The index of each name here is what selectName returns, and the when branches in fromJson
   * depend on it, so reordering this list means renumbering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("atco",
      "latitude",
      "longitude",
      "naptan_bearing",
      "naptan_street",
      "osm_street",
      "confidence_is_correct",
      "road_bearing",
      "common_name",
      "locality",
      "locality_name",
      "locality_name_clean")

  /**
   * atco, latitude and longitude share this adapter, and each of them turns a JSON null into an
   * error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "atco")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "naptan_bearing")

  /**
   * Uses the boxed Integer type so the value can be null and can be handed to the reflective
   * constructor as an object.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "confidence_is_correct")

  /**
   * Volatile so a constructor cached by one thread is seen by the others. Two threads racing here
   * both do the lookup, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<BusStop>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("BusStop").append(')') }

  override fun fromJson(reader: JsonReader): BusStop {
    var atco: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var naptanBearing: String? = null
    var naptanStreet: String? = null
    var osmStreet: String? = null
    var confidenceIsCorrect: Int? = null
    var roadBearing: String? = null
    var commonName: String? = null
    var locality: String? = null
    var localityName: String? = null
    var localityNameClean: String? = null
    // Each cleared bit marks a parameter that was read and needs no default
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice in the object, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for this field throws instead of storing null.
          atco = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("atco", "atco",
              reader)
          // Clears bit 0. Each later field clears the next bit, up to bit 10 for locality_name.
          mask = mask and 0xFFFFFFFE.toInt()
        }
        1 -> {
          latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
              "latitude", reader)
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "longitude", reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          naptanBearing = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFF7.toInt()
        }
        4 -> {
          naptanStreet = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFEF.toInt()
        }
        5 -> {
          osmStreet = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFDF.toInt()
        }
        6 -> {
          confidenceIsCorrect = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFBF.toInt()
        }
        7 -> {
          roadBearing = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFF7F.toInt()
        }
        8 -> {
          commonName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFEFF.toInt()
        }
        9 -> {
          locality = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFDFF.toInt()
        }
        10 -> {
          localityName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFBFF.toInt()
        }
        // No bit is cleared because locality_name_clean has no default in BusStop, so when it is
        // absent it is simply passed as null.
        11 -> {
          localityNameClean = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown keys are skipped along with their values, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Once all eleven low bits are cleared, the mask equals 0xFFFFF800, which means every field
    // with a default was present. For example, if osm_street is missing, bit 5 stays set and the
    // reflective path runs instead.
    if (mask == 0xFFFFF800.toInt()) {
      // The !! here cannot fail, because the cleared bits show these three values were read and
      // any null was already rejected.
      return BusStop(
        atco = atco!!,
        latitude = latitude!!,
        longitude = longitude!!,
        naptan_bearing = naptanBearing,
        naptan_street = naptanStreet,
        osm_street = osmStreet,
        confidence_is_correct = confidenceIsCorrect,
        road_bearing = roadBearing,
        common_name = commonName,
        locality = locality,
        locality_name = localityName,
        locality_name_clean = localityNameClean
      )
    }
    // Missing fields are passed as null here, and the mask tells BusStop's defaults constructor
    // which of those parameters to replace with the declared defaults, such as an empty string.
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // These parameter types must match BusStop's twelve parameters in order, followed by the int
      // mask and the constructor marker.
      localConstructor = BusStop::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(atco, latitude, longitude, naptanBearing, naptanStreet,
        osmStreet, confidenceIsCorrect, roadBearing, commonName, locality, localityName,
        localityNameClean, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: BusStop?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and the nullable fields go through the
    // nullable adapters.
    writer.beginObject()
    writer.name("atco")
    stringAdapter.toJson(writer, value_.atco)
    writer.name("latitude")
    stringAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    stringAdapter.toJson(writer, value_.longitude)
    writer.name("naptan_bearing")
    nullableStringAdapter.toJson(writer, value_.naptan_bearing)
    writer.name("naptan_street")
    nullableStringAdapter.toJson(writer, value_.naptan_street)
    writer.name("osm_street")
    nullableStringAdapter.toJson(writer, value_.osm_street)
    writer.name("confidence_is_correct")
    nullableIntAdapter.toJson(writer, value_.confidence_is_correct)
    writer.name("road_bearing")
    nullableStringAdapter.toJson(writer, value_.road_bearing)
    writer.name("common_name")
    nullableStringAdapter.toJson(writer, value_.common_name)
    writer.name("locality")
    nullableStringAdapter.toJson(writer, value_.locality)
    writer.name("locality_name")
    nullableStringAdapter.toJson(writer, value_.locality_name)
    writer.name("locality_name_clean")
    nullableStringAdapter.toJson(writer, value_.locality_name_clean)
    writer.endObject()
  }
}
