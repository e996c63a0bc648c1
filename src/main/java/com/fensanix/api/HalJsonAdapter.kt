/*
 * Reads and writes Hal<E, L> as a JSON object with _embedded and _links, using one adapter per
 * type argument. fromJson records in a bitmask which keys appeared. If both did, it calls the
 * constructor directly. Otherwise it reflects Kotlin's default-argument constructor and passes the
 * mask, so the absent parameters take their defaults.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

internal class HalJsonAdapter<E : Embeds?, L : Links?>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<Hal<E, L>>() {
  public override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Hal").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("_embedded", "_links")

  private val embedsAdapter: JsonAdapter<E?>

  private val linksAdapter: JsonAdapter<L?>

  /**
   * If two threads race to fill this cache, both store the same constructor, so the cache only
   * saves repeated reflection.
   */
  @Volatile
  private var constructorRef: Constructor<Hal<E, L>>? = null

  init {
    // types holds the arguments for E and then L. Any count other than 2 fails here with
    // IllegalArgumentException.
    require(types.size == 2) {
      "TypeVariable mismatch: Expecting 2 types for generic type variables [E, L], but received ${types.size}"
    }
    embedsAdapter = moshi.adapter<E?>(types[0], emptySet(), "embeds")
    linksAdapter = moshi.adapter<L?>(types[1], emptySet(), "links")
  }

  public override fun fromJson(reader: JsonReader): Hal<E, L> {
    reader.beginObject()
    var embeds: E? = null
    var links: L? = null
    // Starts with every bit set. Bit 0 is cleared when _embedded is read and bit 1 when _links is
    // read, even if the value was JSON null.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          embeds = embedsAdapter.fromJson(reader)
          mask = mask and 0x01.inv()
        }
        1 -> {
          links = linksAdapter.fromJson(reader)
          mask = mask and 0x02.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    return if (mask == 0xfffffffc.toInt()) {
      Hal<E, L>(embeds  = embeds, links = links)
    } else {
      val localConstructor = this.constructorRef 
          ?: (Hal::class.java.getDeclaredConstructor(Embeds::class.java,
          Links::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          as Constructor<Hal<E, L>>)
          .apply { this@HalJsonAdapter.constructorRef = this }
      localConstructor.newInstance(
          embeds,
          links,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Hal<E, L>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_embedded")
    embedsAdapter.toJson(writer, value_.embeds)
    writer.name("_links")
    linksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
