/*
 * Converts a token server request object to and from TokenisationRequest. It hands the `id`,
 * `expires_at`, `funding_source_token` and `_links` values to per-type adapters obtained from the
 * same Moshi instance, with `_links` going to whatever adapter Moshi supplies for
 * TokenisationApiResponseLinks. fromJson tracks only `funding_source_token` and `_links` in its
 * bitmask. `id` and `expires_at` are required and throw if they are null or missing. The
 * constructor choice and the caching follow the same pattern as the links adapter.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * Adapters for the custom/top level data found in a request to the token server API.
 *
 * Provides an annotation based approach of json deserialization/serialization based on json objects
 * like:
 * ```
 * {
 *     "id": "4f2d83fe-90a9-4646-999c-30cba3d7c65d",
 *     "expires_at": "2019-08-20T17:39:27.926Z",
 *     "funding_source_token": null,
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
class TokenisationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TokenisationRequest>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "expires_at", "funding_source_token", "_links")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(), "exiresAt")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")
  private val tokenisationApiResponseLinksAdapter: JsonAdapter<TokenisationApiResponseLinks> =
      moshi.adapter(TokenisationApiResponseLinks::class.java, emptySet(), "_links")

  @Volatile
  private var constructorRef: Constructor<TokenisationRequest>? = null

  override fun toString(): String =
      StringBuilder(41).append("GeneratedJsonAdapter(").append("TokenisationRequest").append(')').toString()


  override fun fromJson(reader: JsonReader): TokenisationRequest {
    reader.beginObject()
    // Only bit 2 (`funding_source_token`) and bit 3 (`_links`) are ever cleared. Bits 0 and 1 stay
    // set, and the required `id` and `expires_at` are checked separately.
    var mask = -1;
    var id: String? = null
    var expiresAt: DateTime? = null
    var token: String? = null
    var links: TokenisationApiResponseLinks? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A present but null `id` fails here, while an absent one fails only after the loop,
        // through missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> expiresAt = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exiresAt", "expires_at", reader)
        2 -> {
          // An explicit null is kept and clears bit 2, unlike an absent key, which leaves the
          // value to the constructor's default.
          token = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          links = tokenisationApiResponseLinksAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("_links", "_links", reader)
          mask = mask and 8.inv()
        }
      }
    }
    // Example: with both defaulted keys present the mask is -1 and ~4 and ~8 = -13, which selects
    // the primary constructor. The `as` cast holds because bit 3 is only cleared after a non-null
    // `_links` has been assigned.
    reader.endObject()
    // All defaulted properties present: use the primary constructor, otherwise the defaults constructor
    return if (mask == -13) TokenisationRequest(id ?: throw Util.missingProperty("id", "id", reader),
        expiresAt ?: throw Util.missingProperty("exiresAt", "expires_at", reader), token,
        links as TokenisationApiResponseLinks)
    else run {
      // Example: with `_links` absent but `funding_source_token` present the mask is -5, so the
      // defaults constructor receives null links with bit 3 set and supplies its own default.
      this.constructorRef
          ?: TokenisationRequest::class.java.getDeclaredConstructor(String::class.java, DateTime::class.java,
              String::class.java, TokenisationApiResponseLinks::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
    }
        .newInstance(id ?: throw Util.missingProperty("id", "id", reader),
            expiresAt ?: throw Util.missingProperty("exiresAt", "expires_at", reader),
            token, links, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: TokenisationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all four keys in a fixed order, and passes the token, which may be null, to
    // nullableStringAdapter.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("expires_at")
    dateTimeAdapter.toJson(writer, value_.exiresAt)
    writer.name("funding_source_token")
    nullableStringAdapter.toJson(writer, value_.token)
    writer.name("_links")
    tokenisationApiResponseLinksAdapter.toJson(writer, value_._links)
    writer.endObject()
  }
}
