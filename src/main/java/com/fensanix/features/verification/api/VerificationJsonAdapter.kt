/*
 * Converts Verification objects to and from JSON objects with the keys title and expires, handing
 * each value to a String or LocalDate adapter taken from the Moshi instance. fromJson accepts the
 * keys in any order and records in a bit mask which ones appeared. When a key was missing it
 * builds the object through a Kotlin defaults constructor found by reflection and cached in
 * constructorRef; otherwise it calls the plain constructor. toJson always writes both keys.
 */
package com.fensanix.features.verification.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.LocalDate

/**
 * `JsonAdapter` for [Verification].
 */
public class VerificationJsonAdapter(moshi: Moshi) : JsonAdapter<Verification>() {
  /**
   * The order of the names matters: selectName returns 0 for title and 1 for expires, which
   * matches the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "expires")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val localDateAdapter: JsonAdapter<LocalDate> =
      moshi.adapter(LocalDate::class.java, emptySet(), "expires")

  @Volatile
  private var constructorRef: Constructor<Verification>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Verification)"

  override fun fromJson(reader: JsonReader): Verification {
    var title: String? = null
    var expires: LocalDate? = null
    // Starts with every bit set, and each key that is read clears its own bit (title bit 0,
    // expires bit 1), so a value of -1 means neither key was seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          expires = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires",
              "expires", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Once both keys are read, -1 has lost bits 0 and 1 and equals 0xfffffffc, so title and
    // expires are both non-null on this path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Verification(
          title = title!!,
          expires = expires!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Verification> = this.constructorRef ?:
          Verification::class.java.getDeclaredConstructor(String::class.java, LocalDate::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Each bit still set in mask0 tells the defaults constructor to replace that argument with
      // its declared default, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          title,
          expires,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Verification?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("expires")
    localDateAdapter.toJson(writer, value_.expires)
    writer.endObject()
  }
}
