/*
 * Maps StopsApiEmbeds to and from a JSON object keyed "naptan:stop", delegating the list of Stop
 * to an adapter that Moshi builds for ArrayList<Stop>. Parsing tracks whether the key appeared in
 * a mask and picks the matching constructor. Serializing writes the key every time, even for an
 * empty list.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopsApiEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopsApiEmbeds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("naptan:stop")

    private val arrayListOfStopAdapter: JsonAdapter<ArrayList<Stop>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Stop::class.java),
            emptySet<Annotation>(), "stops")

    @Volatile
    private var constructorRef: Constructor<StopsApiEmbeds>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"StopsApiEmbeds"})"

    override fun fromJson(reader: JsonReader): StopsApiEmbeds {
        var stops: ArrayList<Stop>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stops = arrayListOfStopAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("stops", "naptan:stop", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals -2 only when "naptan:stop" was read with a non-null value, so stops is
        // non-null in this branch.
        return if (mask0 == 0xfffffffe.toInt()) {
            StopsApiEmbeds(
                stops!!
            )
        } else {
            val localConstructor: Constructor<StopsApiEmbeds> =
                this.constructorRef ?:
                        StopsApiEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it
                        }
            // The trailing null fills the marker parameter that distinguishes this
            // default-argument constructor signature.
            localConstructor.newInstance(stops, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StopsApiEmbeds?) {
        // A null value is refused here; wrapping the adapter with nullSafe() makes it write JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("naptan:stop")
        arrayListOfStopAdapter.toJson(writer, value_.stops)
        writer.endObject()
    }
}
