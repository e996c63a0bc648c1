/*
 * Converts Coverage objects to and from JSON with Moshi, handing each field to a per-type adapter
 * that is obtained once from the Moshi instance at construction. Reading walks the object's keys
 * and records each key it sees by clearing a bit in a mask. When all five keys were present it
 * calls the Coverage constructor directly. Otherwise it calls the defaults constructor through
 * reflection, so absent keys take Coverage's declared defaults. Writing emits the same five keys
 * in a fixed order, with the links property written under "_links".
 */
package com.fensanix.features.coverage.api

import com.fensanix.api.model.Colours
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class CoverageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Coverage>() {
  /**
   * Key order here fixes the indices that selectName returns and the when branches below rely on,
   * so 0 is "id" and 4 is "_links".
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "name",
      "description",
      "colors",
      "_links",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val coloursAdapter: JsonAdapter<Colours> = moshi.adapter(Colours::class.java,
      emptySet(), "colors")

  private val coverageLinksAdapter: JsonAdapter<CoverageLinks> =
      moshi.adapter(CoverageLinks::class.java, emptySet(), "links")

  /**
   * Caches the reflective constructor lookup; it is volatile so a value stored by one thread is
   * seen by others, though concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Coverage>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Coverage").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): Coverage? {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var colors: Colours? = null
    var links: CoverageLinks? = null
    // Every bit starts set and reading key i clears bit i, so after the loop a bit that is still
    // set means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null here is kept and still clears bit 2, so an explicit null replaces any
          // default description.
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          colors = coloursAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors",
              "colors", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          links = coverageLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
              "_links", reader)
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
    // 0xffffffe0 means bits 0 to 4 are all clear, so every key was read; with only "id" and "name"
    // present the mask is 0xfffffffc and the reflective branch runs.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Coverage(
          id = id!!,
          name = name!!,
          description = description,
          colors = colors!!,
          links = links!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?:
          Coverage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Colours::class.java, CoverageLinks::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with defaults, and the
      // final null fills the marker parameter.
      localConstructor.newInstance(
          id,
          name,
          description,
          colors,
          links,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Coverage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("colors")
    coloursAdapter.toJson(writer, value_.colors)
    writer.name("_links")
    coverageLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
