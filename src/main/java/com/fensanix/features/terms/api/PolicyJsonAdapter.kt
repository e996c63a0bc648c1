/*
 * Converts Policy to and from JSON, handing each field to an adapter taken from the given Moshi
 * instance. fromJson records which of the four keys it saw in a bit mask. If all four were seen it
 * calls the plain constructor. Otherwise it uses, through reflection, the Kotlin default-arguments
 * constructor, so missing keys take their declared defaults. toJson always writes all four keys in
 * a fixed order.
 */
package com.fensanix.features.terms.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PolicyJsonAdapter(moshi: Moshi) : JsonAdapter<Policy>() {
  /**
   * selectName returns an index into this list, so this order fixes the when branches in fromJson;
   * -1 means a name not in the list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "currentVersion",
      "effectiveFrom", "_links")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "effectiveFrom")

  private val policyLinksAdapter: JsonAdapter<PolicyLinks> = moshi.adapter(PolicyLinks::class.java,
      emptySet(), "links")

  /**
   * Cached reflective constructor, volatile so one thread's lookup is seen by others; a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Policy>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Policy").append(')')
  }

  override fun fromJson(reader: JsonReader): Policy {
    var title: String? = null
    var currentVersion: String? = null
    var effectiveFrom: String? = null
    var links: PolicyLinks? = null
    // All bits start set and each key read clears one: title 1, currentVersion 2, effectiveFrom 4,
    // _links 8. With all four read, -1 minus those bits leaves -16.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null field throws instead of falling back to the
          // default.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and (1.inv())
        }
        1 -> {
          currentVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentVersion",
              "currentVersion", reader)
          mask = mask and (2.inv())
        }
        2 -> {
          // A JSON null is accepted here and still clears the bit, so it replaces the default.
          effectiveFrom = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          links = policyLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
              "_links", reader)
          mask = mask and (8.inv())
        }
        -1 -> {
          // Keys not in options are dropped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 means every key was present, so no defaults are needed and the casts cannot fail on
    // null.
    if (mask == -16) {
      return Policy(title as String, currentVersion as String, effectiveFrom, links as PolicyLinks)
    } else {
      // A bit still set tells the default-arguments constructor to use that parameter's default.
      // For example, with effectiveFrom missing the mask is -1 & ~1 & ~2 & ~8 = -12, and only bit
      // 4 stays set among the four; the trailing null fills the marker parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Policy> = this.constructorRef ?: Policy::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, PolicyLinks::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(title, currentVersion, effectiveFrom, links, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Policy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("currentVersion")
    stringAdapter.toJson(writer, value_.currentVersion)
    writer.name("effectiveFrom")
    nullableStringAdapter.toJson(writer, value_.effectiveFrom)
    writer.name("_links")
    policyLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
