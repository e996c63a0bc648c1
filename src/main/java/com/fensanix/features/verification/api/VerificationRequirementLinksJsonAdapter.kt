/*
 * Reads and writes VerificationRequirementLinks under the keys self, workflow and locations.
 * fromJson records which keys appeared in a bit mask. When all three were present, it builds the
 * object directly. Otherwise it goes through the class's default-argument constructor, found by
 * reflection and cached in constructorRef. self must not be null when present, while workflow and
 * locations accept null.
 */
package com.fensanix.features.verification.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationRequirementLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationRequirementLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self", "workflow",
      "locations")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "self")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, emptySet(),
      "workflow")

  @Volatile
  private var constructorRef: Constructor<VerificationRequirementLinks>? = null

  override fun toString(): String = buildString(50) {
    append("GeneratedJsonAdapter(").append("VerificationRequirementLinks").append(')')
  }

  override
  fun fromJson(reader: JsonReader): VerificationRequirementLinks {
    var self: Link? = null
    var workflow: Link? = null
    var locations: Link? = null
    // Bit 0 is self, bit 1 is workflow and bit 2 is locations; a set bit means the constructor
    // default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for self is an error; only a missing key lets the Link("") default
          // apply.
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          workflow = nullableLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          locations = nullableLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared, so all three keys were read. Example: a JSON object with
    // only "self" leaves 0xfffffffe, so workflow and locations get their null defaults through the
    // else branch.
    return if (mask0 == 0xfffffff8.toInt()) {
      VerificationRequirementLinks(
          self = self as Link,
          workflow = workflow,
          locations = locations
      )
    }
    else {
      // The parameters are the three links, the Int mask and the marker type that Moshi uses to
      // pick the synthetic defaults constructor over the normal one.
      val localConstructorRef = constructorRef
          ?: VerificationRequirementLinks::class.java.getDeclaredConstructor(Link::class.java,
              Link::class.java, Link::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
          }
      localConstructorRef.newInstance(
          self,
          workflow,
          locations,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override
  /**
   * All three keys are always written; a null workflow or locations goes through the nullable
   * adapter.
   */
  fun toJson(writer: JsonWriter, value_: VerificationRequirementLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.name("workflow")
    nullableLinkAdapter.toJson(writer, value_.workflow)
    writer.name("locations")
    nullableLinkAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }
}
