/*
 * Converts Timetable to and from JSON using one Moshi adapter each for its "_links" and
 * "_embedded" objects, so parsing a timetable also parses its nested embeds through their own
 * adapter. fromJson follows the same bitmask scheme as the embeds adapter: the plain constructor
 * runs when both keys were seen, and the synthetic default-arguments constructor runs otherwise.
 * toJson always writes both keys.
 */
package com.fensanix.features.lines

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TimetableJsonAdapter(moshi: Moshi) : JsonAdapter<Timetable>() {
  /**
   * Index 0 is "_links" and index 1 is "_embedded", matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_links", "_embedded")

  private val timetableLinksAdapter: JsonAdapter<TimetableLinks> =
      moshi.adapter(TimetableLinks::class.java, emptySet(), "links")

  private val timetableEmbedsAdapter: JsonAdapter<TimetableEmbeds> =
      moshi.adapter(TimetableEmbeds::class.java, emptySet(), "embeds")

  @Volatile
  private var constructorRef: Constructor<Timetable>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Timetable").append(')') }

  override fun fromJson(reader: JsonReader): Timetable {
    var links: TimetableLinks? = null
    var embeds: TimetableEmbeds? = null
    // Bit 0 (1) marks links as read and bit 1 (2) marks embeds as read; every other bit stays set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown top-level keys are skipped along with their whole value, so extra fields in a
      // response do not fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          links = timetableLinksAdapter.fromJson(reader)
          if (links == null) {
            throw Util.unexpectedNull("links", "_links", reader)
          }
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // A JSON null here throws, while a missing "_embedded" key falls through to the default
          // TimetableEmbeds().
          embeds = timetableEmbedsAdapter.fromJson(reader)
          if (embeds == null) {
            throw Util.unexpectedNull("embeds", "_embedded", reader)
          }
          mask0 = mask0 and (2.inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared. If only "_embedded" arrived, mask0 is
    // 0xfffffffe, and links comes from the default TimetableLinks().
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Timetable(
          links = links!!,
          embeds = embeds!!
      )
    } else {
      // Reflectively invoke the synthetic constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Timetable> = this.constructorRef ?:
          Timetable::class.java.getDeclaredConstructor(TimetableLinks::class.java,
          TimetableEmbeds::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask marks links as defaulted, so the synthetic constructor ignores the null links
      // argument.
      return localConstructor.newInstance(
          links,
          embeds,
          mask0,
          null
      )
    }
  }

  /**
   * Writes both keys unconditionally, so a timetable built from defaults still serializes both
   * objects.
   */
  override fun toJson(writer: JsonWriter, value_: Timetable?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_links")
    timetableLinksAdapter.toJson(writer, value_.links)
    writer.name("_embedded")
    timetableEmbedsAdapter.toJson(writer, value_.embeds)
    writer.endObject()
  }
}
