/*
 * Reads and writes LinkedHal<L> as JSON with _links and _embedded. links goes through the
 * constructor, while embeds is not a constructor parameter and is assigned as a property after the
 * object is built. mask tracks the constructor parameter, and mask1 tracks whether _embedded
 * appeared.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

internal class LinkedHalJsonAdapter<L : Links?>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<LinkedHal<L>>() {
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LinkedHal").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("_links", "_embedded")

  private val linksAdapter: JsonAdapter<L?>

  private val embedsAdapter: JsonAdapter<Embeds?>

  @Volatile
  private var constructorRef: Constructor<LinkedHal<L>>? = null

  init {
    // Only L is a type parameter, so exactly one type argument is accepted, and embeds is always
    // read as Embeds.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [L], but received ${types.size}"
    }
    linksAdapter = moshi.adapter<L?>(types[0], emptySet(), "links")
    embedsAdapter = moshi.adapter<Embeds?>(Embeds::class.java, emptySet(), "embeds")
  }

  public override fun fromJson(reader: JsonReader): LinkedHal<L> {
    reader.beginObject()
    var links: L? = null
    var embeds: Embeds? = null
    var mask = -1
    // Set to 1 only when _embedded is read. An absent key therefore keeps the embeds the
    // constructor chose instead of overwriting it with null.
    var mask1 = 0
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          links = linksAdapter.fromJson(reader)
          mask = mask and 0x01.inv()
        }
        1 -> {
          embeds = embedsAdapter.fromJson(reader)
          mask1 = mask1 or 0x01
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
    val localResult: LinkedHal<L> = if (mask == 0xfffffffe.toInt()) {
      LinkedHal(links = links)
    } else {
      val localConstructor: Constructor<LinkedHal<L>> = this.constructorRef ?: (LinkedHal::class.java.getDeclaredConstructor(Links::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<LinkedHal<L>>).apply {
        this@LinkedHalJsonAdapter.constructorRef = this
      }
      localConstructor.newInstance(
          links,
          mask,
          null
      )
    }
    if (mask1 == 0x01) {
      localResult.embeds = embeds
    }
    return localResult
  }

  public override fun toJson(writer: JsonWriter, value_: LinkedHal<L>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("_embedded")
    embedsAdapter.toJson(writer, value_.embeds)
    writer.endObject()
  }
}
