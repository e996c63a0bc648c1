/*
 * Converts LinesApiEmbeds to and from JSON with Moshi, handing the list itself to an
 * ArrayList<Line> adapter taken from the Moshi instance. Reading records in a bit mask whether the
 * only constructor parameter was seen. That mask decides between calling the constructor directly
 * and calling a cached reflective defaults constructor. Writing emits the single "transmodel:line"
 * key.
 */
package com.fensanix.features.lines.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LinesApiEmbedsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinesApiEmbeds>() {
  /**
   * selectName returns 0 for "transmodel:line" and -1 for any other name, which the when branches
   * below rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transmodel:line")

private val arrayListOfLineAdapter: JsonAdapter<ArrayList<Line>> = moshi.adapter<ArrayList<Line>>(Types.newParameterizedType(ArrayList::class.java, Line::class.java), emptySet(), "lines")

  /**
   * The constructor is looked up once and cached; Volatile makes the stored reference visible
   * across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LinesApiEmbeds>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LinesApiEmbeds").append(')') }

  override fun fromJson(reader: JsonReader): LinesApiEmbeds {
    var lines0: ArrayList<Line>? = null
    // Starts with all bits set; bit 0 stands for lines, and clearing it records that the key was
    // read, e.g. -1 and 0xfffffffe gives 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for the list is rejected with an error instead of falling back to the
          // empty default.
          lines0 = arrayListOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines",
              "transmodel:line", reader)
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
    // An equal mask means lines was read; otherwise bit 0 is still set, lines0 is passed as null,
    // and the defaults constructor substitutes an empty ArrayList.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters default value are present: invoke the constructor directly.
      LinesApiEmbeds(lines0 as ArrayList<Line>)
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<LinesApiEmbeds> = this.constructorRef ?:
          LinesApiEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(lines0, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LinesApiEmbeds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transmodel:line")
    arrayListOfLineAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }
}
