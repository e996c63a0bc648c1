/*
 * Reads and writes UpdateResponse objects holding optional "detail" and "title" strings,
 * "reference" and "status" integers, and an "update" list of AppUpdateLocation read through the
 * adapter Moshi supplies for that type. fromJson records in a bit mask which of the five keys
 * appeared. If all did, it calls the normal constructor; otherwise it calls the Kotlin defaults
 * constructor through reflection so absent properties take their declared defaults.
 */
package com.fensanix.features.update.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.ArrayList

internal class UpdateResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("detail", "title", "reference",
      "status", "update")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "detail")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "reference")

  private val arrayListOfAppUpdateLocationAdapter:
      JsonAdapter<ArrayList<AppUpdateLocation>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      AppUpdateLocation::class.java), emptySet(), "update")

  @Volatile
  private var constructorRef: Constructor<UpdateResponse>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UpdateResponse").append(')') }

  override fun fromJson(reader: JsonReader): UpdateResponse {
    var detail: String? = null
    var title: String? = null
    // Primitive int parameters of the defaults constructor cannot receive null through reflection,
    // so these start at 0; that value is ignored whenever the property's mask bit stays set.
    var reference: Int? = 0
    var status: Int? = 0
    var update: ArrayList<AppUpdateLocation>? = null
    // Starts with every bit set; keys clear bit 0 for detail, 1 for title, 2 for reference, 3 for
    // status and 4 for update.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          detail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          reference = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reference",
              "reference", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          update = arrayListOfAppUpdateLocationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("update", "update", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all five low bits were cleared. Example: a body with just reference and
    // update clears bits 2 and 4, giving 0xffffffeb, so the reflective path fills detail, title
    // and status from their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UpdateResponse(
          detail = detail,
          title = title,
          reference = reference!!,
          status = status!!,
          update = update!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    var constructorRef = this.constructorRef
    // Looked up once and cached in the volatile field; two threads racing here just perform the
    // same lookup twice.
    if (constructorRef == null) {
      constructorRef = UpdateResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          ArrayList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // The trailing null fills the marker parameter that only distinguishes this constructor's
    // signature.
    return constructorRef.newInstance(detail,
        title,
        reference,
        status,
        update,
        mask0, null
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("reference")
    intAdapter.toJson(writer, value_.reference)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("update")
    arrayListOfAppUpdateLocationAdapter.toJson(writer, value_.update)
    writer.endObject()
  }
}
