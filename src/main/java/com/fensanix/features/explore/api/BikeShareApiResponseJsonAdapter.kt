/*
 * Converts BikeShareApiResponse to and from JSON. fromJson matches each key against options,
 * passes its value to that field's adapter and skips unknown keys. It also clears one bit of mask0
 * for each known key it meets. If all three keys were present it calls the primary constructor.
 * Otherwise it calls a reflective constructor that takes the mask, so each missing field gets its
 * Kotlin default. toJson always writes all three keys in a fixed order.
 */
package com.fensanix.features.explore.api

import com.fensanix.api.model.Colours
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BikeShareApiResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BikeShareApiResponse>() {
  /**
   * selectName returns a key's index in this list (colors 0, _embedded 1, _links 2) or -1, so the
   * order here must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("colors", "_embedded", "_links")

  private val coloursAdapter: JsonAdapter<Colours> = moshi.adapter<Colours>(Colours::class.java,
      emptySet(), "colours")

  private val nullableBikeShareApiEmbedsAdapter: JsonAdapter<BikeShareApiEmbeds?> =
      moshi.adapter<BikeShareApiEmbeds?>(BikeShareApiEmbeds::class.java, emptySet(), "embeds")

  private val nullableBikeShareApiLinksAdapter: JsonAdapter<BikeShareApiLinks?> =
      moshi.adapter<BikeShareApiLinks?>(BikeShareApiLinks::class.java, emptySet(), "links")

  /**
   * Caches the reflective constructor after the first partial object. Volatile lets other threads
   * see the cached value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BikeShareApiResponse>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BikeShareApiResponse").append(')') }

  public override fun fromJson(reader: JsonReader): BikeShareApiResponse? {
    var colours: Colours? = null
    var embeds: BikeShareApiEmbeds? = null
    var links: BikeShareApiLinks? = null

    reader.beginObject()
    // All bits start set, and each key found clears its bit. For example, JSON with only "colors"
    // leaves mask0 as 0xfffffffe, with bits 1 and 2 still set, so embeds and links take their
    // defaults.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "colors" throws, while a missing "colors" falls back to the
          // default Colours().
          colours = coloursAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colours",
              "colors", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // An explicit null "_embedded" still clears the bit, so embeds ends up null rather than
          // the default BikeShareApiEmbeds().
          embeds = nullableBikeShareApiEmbedsAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          links = nullableBikeShareApiLinksAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared, which happens only when all three keys appeared.
    if (mask0 == 0xfffffff8.toInt()) {
      return BikeShareApiResponse(
        colours = colours as Colours,
        embeds = embeds,
        links = links
      )
    } else {
      // This constructor takes the three fields plus the int mask and a marker parameter, and it
      // replaces each argument whose mask bit is set with its default value.
      val localConstructor: Constructor<BikeShareApiResponse> = this.constructorRef ?:
          BikeShareApiResponse::class.java.getDeclaredConstructor(Colours::class.java,
          BikeShareApiEmbeds::class.java, BikeShareApiLinks::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A null passed here for an absent field is ignored, because its set mask bit selects the
      // default.
      return localConstructor.newInstance(
        colours,
        embeds,
        links,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BikeShareApiResponse?) {
    if (value_ == null) {
      // A null top-level value is rejected, and callers that need null must wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("colors")
    coloursAdapter.toJson(writer, value_.colours)
    writer.name("_embedded")
    nullableBikeShareApiEmbedsAdapter.toJson(writer, value_.embeds)
    writer.name("_links")
    nullableBikeShareApiLinksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
