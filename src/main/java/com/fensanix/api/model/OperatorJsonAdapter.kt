/*
 * Converts Operator to and from a JSON object whose snake_case names, such as phone_number and
 * opening_times, map to camelCase properties. fromJson decodes ten strings with one shared string
 * adapter, decodes the nested boundingBox with its own adapter and decodes centre as a nullable
 * GeoJSON Feature. Each member read clears one bit of a mask, and once the object ends, the mask
 * chooses between a direct constructor call and a reflective call to the cached defaults
 * constructor. Unknown names are skipped, and a null is rejected for every member except centre.
 * toJson writes all twelve members in the options order.
 */
package com.fensanix.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.Feature

internal class OperatorJsonAdapter(moshi: Moshi) : JsonAdapter<Operator>() {
  /**
   * selectName returns a name's index in this list, 0 to 11, and each when branch in fromJson is
   * numbered by that index; the names here are the JSON spellings, not the property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name", "address", "phone_number",
      "area_of_operation", "email_address", "logo", "blurb", "opening_times", "boundingBox",
      "centre")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val operatorBoundingBoxAdapter: JsonAdapter<OperatorBoundingBox> =
      moshi.adapter(OperatorBoundingBox::class.java, emptySet(), "boundingBox")

  /**
   * Unlike the other members, a null from this adapter is kept rather than rejected, so centre may
   * hold null.
   */
  private val nullableFeatureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java,
      emptySet(), "centre")

  /**
   * Caches the defaults constructor after its first reflective lookup; concurrent first calls only
   * repeat that lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Operator>? = null

  override fun fromJson(reader: JsonReader): Operator {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var address: String? = null
    var phoneNumber: String? = null
    var operatingArea: String? = null
    var email: String? = null
    var logo: String? = null
    var blurb: String? = null
    var openTimes: String? = null
    var boundingBox: OperatorBoundingBox? = null
    var centre: Feature? = null
    // All bits start set, and branch n clears bit n (id 0x1 through centre 0x800). Bits left set
    // after the loop mark parameters the defaults constructor must fill with their declared
    // defaults. A duplicate name keeps its last value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          // id
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask = mask and 0x1.inv()
          continue
        }
        1 -> {
          // code
          code = stringAdapter.fromJson(reader)
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
          mask = mask and 0x2.inv()
          continue
        }
        2 -> {
          // name
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
          mask = mask and 0x4.inv()
          continue
        }
        3 -> {
          // address
          address = stringAdapter.fromJson(reader)
          if (address == null) {
            throw Util.unexpectedNull("address", "address", reader)
          }
          mask = mask and 0x8.inv()
          continue
        }
        4 -> {
          // phoneNumber
          phoneNumber = stringAdapter.fromJson(reader)
          if (phoneNumber == null) {
            // The first argument is the Kotlin property name and the second is the JSON name, so
            // an error for this member reports both phoneNumber and phone_number.
            throw Util.unexpectedNull("phoneNumber", "phone_number", reader)
          }
          mask = mask and 0x10.inv()
          continue
        }
        5 -> {
          // operatingArea
          operatingArea = stringAdapter.fromJson(reader)
          if (operatingArea == null) {
            throw Util.unexpectedNull("operatingArea", "area_of_operation", reader)
          }
          mask = mask and 0x20.inv()
          continue
        }
        6 -> {
          // email
          email = stringAdapter.fromJson(reader)
          if (email == null) {
            throw Util.unexpectedNull("email", "email_address", reader)
          }
          mask = mask and 0x40.inv()
          continue
        }
        7 -> {
          // logo
          logo = stringAdapter.fromJson(reader)
          if (logo == null) {
            throw Util.unexpectedNull("logo", "logo", reader)
          }
          mask = mask and 0x80.inv()
          continue
        }
        8 -> {
          // blurb
          blurb = stringAdapter.fromJson(reader)
          if (blurb == null) {
            throw Util.unexpectedNull("blurb", "blurb", reader)
          }
          mask = mask and 0x100.inv()
          continue
        }
        9 -> {
          // openTimes
          openTimes = stringAdapter.fromJson(reader)
          if (openTimes == null) {
            throw Util.unexpectedNull("openTimes", "opening_times", reader)
          }
          mask = mask and 0x200.inv()
          continue
        }
        10 -> {
          // boundingBox
          boundingBox = operatorBoundingBoxAdapter.fromJson(reader)
          if (boundingBox == null) {
            throw Util.unexpectedNull("boundingBox", "boundingBox", reader)
          }
          mask = mask and 0x400.inv()
          continue
        }
        11 -> {
          // centre
          centre = nullableFeatureAdapter.fromJson(reader)
          mask = mask and 0x800.inv()
          continue
        }
      }
    }
    reader.endObject()
    // Twelve members read leaves only bits 12 and up set, 0xfffff000. If, say, logo and centre are
    // absent, bits 0x80 and 0x800 remain and the mask is 0xfffff880.
    return if (mask == 0xfffff000.toInt()) {
      // All parameters present, we can save time instantiating the object without the default
      // constructor call.
      Operator(
          id = id!!,
          code = code!!,
          name = name!!,
          address = address!!,
          phoneNumber = phoneNumber!!,
          operatingArea = operatingArea!!,
          email = email!!,
          logo = logo!!,
          blurb = blurb!!,
          openTimes = openTimes!!,
          boundingBox = boundingBox!!,
          centre = centre
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?: Operator::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, OperatorBoundingBox::class.java, Feature::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments must match the declared parameter order above. Missing members pass null, the
      // mask marks which of them get defaults, and the final null occupies the marker parameter.
      localConstructor.newInstance(
          id,
          code,
          name,
          address,
          phoneNumber,
          operatingArea,
          email,
          logo,
          blurb,
          openTimes,
          boundingBox,
          centre,
          mask,
          null
      )
    }
  }

  /**
   * A null Operator is refused. Otherwise every member is written under its JSON name, with
   * boundingBox delegated to its adapter and centre passed to the Feature adapter even when it is
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: Operator?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("phone_number")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("area_of_operation")
    stringAdapter.toJson(writer, value_.operatingArea)
    writer.name("email_address")
    stringAdapter.toJson(writer, value_.email)
    writer.name("logo")
    stringAdapter.toJson(writer, value_.logo)
    writer.name("blurb")
    stringAdapter.toJson(writer, value_.blurb)
    writer.name("opening_times")
    stringAdapter.toJson(writer, value_.openTimes)
    writer.name("boundingBox")
    operatorBoundingBoxAdapter.toJson(writer, value_.boundingBox)
    writer.name("centre")
    nullableFeatureAdapter.toJson(writer, value_.centre)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Operator").append(')') }
}
