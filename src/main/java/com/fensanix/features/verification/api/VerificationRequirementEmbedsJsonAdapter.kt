/*
 * Converts VerificationRequirementEmbeds to and from a JSON object whose only known key is
 * verification:workflow, handing the array to a Moshi adapter for an ArrayList of
 * VerificationWorkflow. fromJson skips unknown keys and tracks in a bit mask whether that key
 * appeared. If it appeared, the constructor is called directly. If it was absent, a cached
 * reflective defaults constructor is used so that the declared empty list applies. toJson always
 * writes the key.
 */
package com.fensanix.features.verification.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

/**
 * `JsonAdapter` for [VerificationRequirementEmbeds].
 */
public class VerificationRequirementEmbedsJsonAdapter(moshi: Moshi) :
    JsonAdapter<VerificationRequirementEmbeds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("verification:workflow")

  private val arrayListOfVerificationWorkflowAdapter: JsonAdapter<ArrayList<VerificationWorkflow>>
      = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      VerificationWorkflow::class.java), emptySet(), "workflows")

  @Volatile
  private var constructorRef: Constructor<VerificationRequirementEmbeds>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VerificationRequirementEmbeds)"

  override fun fromJson(reader: JsonReader): VerificationRequirementEmbeds {
    var workflows: ArrayList<VerificationWorkflow>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for this key throws instead of falling back to the default list.
          workflows = arrayListOfVerificationWorkflowAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("workflows", "verification:workflow", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bit 0 cleared equals 0xfffffffe, which means the key was read and workflows is
    // non-null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VerificationRequirementEmbeds(
          workflows = workflows!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VerificationRequirementEmbeds> =
          this.constructorRef ?:
              VerificationRequirementEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Cached after the first lookup, so later calls reuse it, and @Volatile makes the stored
        // constructor visible to other threads sharing this adapter.
        this.constructorRef = it
      }
      // If mask0 is still -1, workflows is marked as defaulted, so the null passed for it is
      // replaced by an empty list. The final null fills the marker parameter.
      return localConstructor.newInstance(
          workflows,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerificationRequirementEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("verification:workflow")
    arrayListOfVerificationWorkflowAdapter.toJson(writer, value_.workflows)
    writer.endObject()
  }
}
