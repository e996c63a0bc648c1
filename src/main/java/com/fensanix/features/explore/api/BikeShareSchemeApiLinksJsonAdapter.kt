/*
 * Converts BikeShareSchemeApiLinks to and from JSON using the keys "scheme" and "self". Only
 * schemes is a constructor parameter, so it alone is tracked in mask0. self is assigned after
 * construction and keeps its inherited value when the key is absent. A missing "scheme" sends
 * construction through the reflective mask constructor, so schemes becomes an empty ArrayList.
 */
package com.fensanix.features.explore.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BikeShareSchemeApiLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BikeShareSchemeApiLinks>() {
  /**
   * Index 0 is "scheme" and index 1 is "self", and these must match the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scheme", "self")

  private val arrayListOfLinkAdapter: JsonAdapter<ArrayList<Link>> =
      moshi.adapter<ArrayList<Link>>(Types.newParameterizedType(ArrayList::class.java,
      Link::class.java), emptySet(), "schemes")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(),
      "self")

  @Volatile
  private var constructorRef: Constructor<BikeShareSchemeApiLinks>? = null

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BikeShareSchemeApiLinks").append(')') }

  public override fun fromJson(reader: JsonReader): BikeShareSchemeApiLinks? {
    var schemes: ArrayList<Link>? = null
    var self: Link? = null

    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null "scheme" throws instead of falling back to the empty default.
          schemes = arrayListOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schemes",
              "scheme", reader)
          mask0 = mask0 and 0x1.inv()
        }
        // An explicit null "self" throws, and self does not touch mask0 because it is not a
        // constructor parameter.
        1 -> self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means only bit 0 was cleared, which is the case when "scheme" was present.
    if (mask0 == 0xfffffffe.toInt()) {
      return BikeShareSchemeApiLinks(
        schemes = schemes as ArrayList<Link>
      ).apply {
        // If "self" was absent, the property keeps whatever value the constructed object already
        // has.
        this.self = self ?: this.self
      }
    } else {
      // The reflective constructor takes the list, the mask and a marker, and it uses the default
      // list when bit 0 is still set.
      val localConstructor: Constructor<BikeShareSchemeApiLinks> = this.constructorRef ?:
          BikeShareSchemeApiLinks::class.java.getDeclaredConstructor(ArrayList::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      return localConstructor.newInstance(
        schemes,
        mask0,
        null
      ).apply {
        this.self = self ?: this.self
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BikeShareSchemeApiLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scheme")
    arrayListOfLinkAdapter.toJson(writer, value_.schemes)
    writer.name("self")
    // toJson writes "self" through the non-null Link adapter, so both keys always appear in the
    // output.
    linkAdapter.toJson(writer, value_.self)
    writer.endObject()
  }
}
