/*
 * Converts the `_links` object to and from TokenisationApiResponseLinks, mapping `self` and
 * `tokenise_card` to its two Link properties. fromJson records in a bitmask which keys it met. It
 * uses the primary constructor when both were seen, and otherwise Kotlin's synthetic defaults
 * constructor, which it looks up by reflection once and caches. toJson always writes both keys.
 */
package com.fensanix.features.contactless.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapters for data found in the nested `_links` object of token server response.
 *
 * Provides an annotation based approach of json deserialization/serialization in regards to
 * `_links` object of json objects like:
 * ```
 * {
 *     "_links": {
 *         "tokenise_card": {
 *             "href": "..."
 *         },
 *         "self": {
 *             "href": "..."
 *         }
 *     }
 * }
 * ```
 */
class TokenisationApiResponseLinksJsonAdapter(moshi: Moshi) : JsonAdapter<TokenisationApiResponseLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self", "tokenise_card")
  private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(), "self")
  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter<Link?>(Link::class.java, emptySet(),
      "tokenise")
  @Volatile
  private var constructorRef: Constructor<TokenisationApiResponseLinks>? = null

  override fun toString(): String =
      StringBuilder(50).append("GeneratedJsonAdapter(").append("TokenisationApiResponseLinks").append(')').toString()


  override fun fromJson(reader: JsonReader): TokenisationApiResponseLinks {
    reader.beginObject()
    // Every bit starts set. Bit 0 is cleared when `self` is read and bit 1 when `tokenise_card` is
    // read, so a bit still set later tells the defaults constructor to use that parameter's
    // default.
    var mask = -1;
    var self: Link? = null
    var tokenise: Link? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          // An explicit JSON null is accepted here and still clears bit 1, so it yields null
          // rather than the parameter's default.
          tokenise = nullableLinkAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
      }
    }
    reader.endObject()
    // Both properties present: use the primary constructor, otherwise the defaults constructor
    return if (mask == -4) TokenisationApiResponseLinks(self as Link, tokenise)
    else run {
      // Example: with only `self` present the mask is -1 and ~1 = -2, which is not -4, so this
      // path runs with mask -2. The reflected constructor is looked up once and cached, and the
      // field is volatile so other threads see the cached value.
      this.constructorRef
          ?: TokenisationApiResponseLinks::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
    }.newInstance(self, tokenise, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: TokenisationApiResponseLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    linkAdapter.toJson(writer, value_.self)
    writer.name("tokenise_card")
    nullableLinkAdapter.toJson(writer, value_.tokenise)
    writer.endObject()
  }
}
