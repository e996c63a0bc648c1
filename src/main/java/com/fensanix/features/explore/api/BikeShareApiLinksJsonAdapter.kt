/*
 * Reads and writes BikeShareApiLinks as JSON with the keys scheme, vehicletype and self. fromJson
 * gathers the values, then picks a constructor according to which keys arrived, so absent ones
 * take their Kotlin defaults, and sets self afterwards because it is not a constructor parameter.
 * toJson always writes all three keys.
 */
package com.fensanix.features.explore.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BikeShareApiLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BikeShareApiLinks>() {

  /**
   * The index order here is the branch order in fromJson: 0 is scheme, 1 is vehicletype and 2 is
   * self.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scheme", "vehicletype",
      "self")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(),
      "scheme")

  private val arrayListOfVehicleTypeLinkAdapter:
      JsonAdapter<ArrayList<VehicleTypeLink>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, VehicleTypeLink::class.java),
      emptySet(), "vehicletype")

  @Volatile
  private var constructorRef: Constructor<BikeShareApiLinks>? = null

  /**
   * 39 is the length of the produced text, GeneratedJsonAdapter(BikeShareApiLinks).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BikeShareApiLinks").append(')')
  }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): BikeShareApiLinks {
    var scheme: Link? = null
    var vehicletype: ArrayList<VehicleTypeLink>? = null
    var self: Link? = null
    reader.beginObject()
    // Starts with all bits set, and each constructor field that is read clears its bit: bit 0 for
    // scheme and bit 1 for vehicletype.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here rather than falling back to the default.
          scheme = linkAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("scheme", "scheme", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          vehicletype = arrayListOfVehicleTypeLinkAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("vehicletype", "vehicletype", reader)
          mask = mask and 2.inv()
        }
        2 -> self = linkAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("self", "self", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both properties present: use the primary constructor, otherwise the defaults constructor
    val result = if (mask == 0xfffffffc.toInt()) {
      BikeShareApiLinks(
          scheme = scheme as Link,
          vehicletype = vehicletype as ArrayList<VehicleTypeLink>
      )
    } else {
      // Set mask bits tell the synthetic constructor which parameters take their defaults: with
      // only scheme read the mask is -2, so vehicletype becomes an empty ArrayList.
      val localConstructor: Constructor<BikeShareApiLinks> = this.constructorRef ?:
          BikeShareApiLinks::class.java.getDeclaredConstructor(Link::class.java,
          ArrayList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      localConstructor.newInstance(
          scheme,
          vehicletype,
          mask,
          null
      )
    }
    // A missing self key keeps whatever self the constructed object already holds.
    result.self = self ?: result.self
    return result
  }

  override fun toJson(writer: JsonWriter, value_: BikeShareApiLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scheme")
    linkAdapter.toJson(writer, value_.scheme)
    writer.name("vehicletype")
    arrayListOfVehicleTypeLinkAdapter.toJson(writer, value_.vehicletype)
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.endObject()
  }
}
