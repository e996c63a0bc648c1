/*
 * Reads and writes LoginApiResponse as a JSON object with Moshi, mapping snake_case keys such as
 * access_token and sub to its properties. fromJson scans the object once, stores each recognised
 * value and clears one bit of a mask for each key it sees. When all six keys were present it calls
 * the constructor directly; otherwise it passes the mask to a constructor found by reflection, so
 * absent keys take their declared defaults. That constructor is cached in a volatile field shared
 * across calls, and toJson writes all six keys in a fixed order.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginApiResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginApiResponse>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the 0 to 5
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token",
      "expires_in", "token_type", "scope", "refresh_token", "sub")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "accessToken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "expiresIn")

  @Volatile
  private var constructorRef: Constructor<LoginApiResponse>? = null

  override fun toString(): String {
    return buildString(38) {
      append("GeneratedJsonAdapter(").append("LoginApiResponse").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): LoginApiResponse {
    var accessToken: String? = null
    var expiresIn: Int? = 0
    var tokenType: String? = null
    var scope: String? = null
    var refreshToken: String? = null
    var userId: String? = null
    // Bit i stays set while key i is missing; a body without scope ends at 0xffffffc8 instead of
    // 0xffffffc0, because bit 3 (value 8) was never cleared.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // access_token
          accessToken = nullableStringAdapter.fromJson(reader)
          // An explicit null still clears the bit, so the property is kept as null rather than
          // replaced by its default.
          mask = mask and 0xfffffffe.toInt()
        }
        // A missing expires_in is tolerated, but a JSON null here throws a JsonDataException
        // because the property is a non-null Int.
        1 -> {
          // expires_in
          expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
              "expires_in", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // token_type
          tokenType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // scope
          scope = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // refresh_token
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          // sub
          userId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All six low bits cleared means every key appeared; expiresIn!! holds here because its branch
    // throws instead of storing null.
    if (mask == 0xffffffc0.toInt()) {
      return LoginApiResponse(
          accessToken = accessToken,
          expiresIn = expiresIn!!,
          tokenType = tokenType,
          scope = scope,
          refreshToken = refreshToken,
          userId = userId
      )
    }
    @Suppress("DEPRECATION")
    val localConstructorRef = this.constructorRef
    val constructor: Constructor<LoginApiResponse> = if (localConstructorRef == null) {
      LoginApiResponse::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    } else {
      localConstructorRef
    }
    // Arguments follow the looked-up signature: the six values, then the mask, whose set bits make
    // the constructor ignore those values and use defaults, then null for the marker parameter.
    return constructor.newInstance(
        accessToken,
        expiresIn,
        tokenType,
        scope,
        refreshToken,
        userId,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginApiResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.name("token_type")
    nullableStringAdapter.toJson(writer, value_.tokenType)
    writer.name("scope")
    nullableStringAdapter.toJson(writer, value_.scope)
    writer.name("refresh_token")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("sub")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}
