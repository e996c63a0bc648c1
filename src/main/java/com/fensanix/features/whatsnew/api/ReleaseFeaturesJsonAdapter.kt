/*
 * Converts between JSON objects and ReleaseFeatures, whose six properties are all nullable lists
 * of ReleaseNote handled by one shared list adapter. fromJson walks the object's keys and records
 * each recognised key in a bit mask. It then builds the result with the primary constructor, or
 * with a cached reflective constructor that fills in defaults for missing keys. toJson writes the
 * six keys back in a fixed order.
 */
package com.fensanix.features.whatsnew.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReleaseFeaturesJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ReleaseFeatures>() {
  /**
   * Positions in this list are the indices selectName returns, so the order must match the
   * branches 0 to 5 in fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("moose", "user", "puffin", "events",
      "watch", "additional")

  private val nullableArrayListOfReleaseNoteAdapter:
      JsonAdapter<ArrayList<ReleaseNote>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ReleaseNote::class.java),
      emptySet(), "moose")

  /**
   * Filled by the first fromJson call that lacks a key, so later calls skip the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReleaseFeatures>? = null

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("ReleaseFeatures").append(')')
  }

  override fun fromJson(reader: JsonReader): ReleaseFeatures {
    // Starts with every bit set. Each recognised key clears its own bit, from 0x01 for moose up to
    // 0x20 for additional, even when its value is JSON null.
    var mask0 = -1
    var moose: ArrayList<ReleaseNote>? = null
    var user: ArrayList<ReleaseNote>? = null
    var puffin: ArrayList<ReleaseNote>? = null
    var events: ArrayList<ReleaseNote>? = null
    var watch: ArrayList<ReleaseNote>? = null
    var additional: ArrayList<ReleaseNote>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          moose = nullableArrayListOfReleaseNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          user = nullableArrayListOfReleaseNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          puffin = nullableArrayListOfReleaseNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          events = nullableArrayListOfReleaseNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          watch = nullableArrayListOfReleaseNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          additional = nullableArrayListOfReleaseNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All six fields were present: call the primary constructor directly.
    return if (mask0 == 0xffffffc0.toInt()) {
      ReleaseFeatures(
          moose = moose,
          user = user,
          puffin = puffin,
          events = events,
          watch = watch,
          additional = additional
      )
    } else {
      // At least one key was missing. The Kotlin default-arguments constructor takes the six
      // values plus the mask, and uses a parameter's default wherever its bit is still set. For
      // example, an object holding only moose and watch leaves mask0 = 0xffffffee, so user,
      // puffin, events and additional take their defaults.
      val localConstructor = this.constructorRef ?:
      ReleaseFeatures::class.java.getDeclaredConstructor(ArrayList::class.java, ArrayList::class.java,
          ArrayList::class.java, ArrayList::class.java, ArrayList::class.java, ArrayList::class.java, 
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The trailing null fills the marker parameter that sets this constructor's signature apart
      // from the primary one.
      localConstructor.newInstance(
          moose,
          user,
          puffin,
          events,
          watch,
          additional,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReleaseFeatures?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is emitted in the same order as the options list, and null lists are handed on to
    // the list adapter.
    writer.beginObject()
    writer.name("moose")
    nullableArrayListOfReleaseNoteAdapter.toJson(writer, value_.moose)
    writer.name("user")
    nullableArrayListOfReleaseNoteAdapter.toJson(writer, value_.user)
    writer.name("puffin")
    nullableArrayListOfReleaseNoteAdapter.toJson(writer, value_.puffin)
    writer.name("events")
    nullableArrayListOfReleaseNoteAdapter.toJson(writer, value_.events)
    writer.name("watch")
    nullableArrayListOfReleaseNoteAdapter.toJson(writer, value_.watch)
    writer.name("additional")
    nullableArrayListOfReleaseNoteAdapter.toJson(writer, value_.additional)
    writer.endObject()
  }
}
