/*
 * Reads and writes StopVisitsApiEmbeds as a JSON object whose only known key, "timetable:visit",
 * holds a list of StopVisit handled by a list adapter obtained from Moshi. fromJson records in a
 * bit mask whether that key appeared. It then calls either the primary constructor or, when the
 * key was absent, a reflective default-argument constructor that is looked up once and cached.
 */
package com.fensanix.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopVisitsApiEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopVisitsApiEmbeds>() {
    /**
     * selectName returns index 0 when the name is "timetable:visit" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timetable:visit")

    private val arrayListOfStopVisitAdapter: JsonAdapter<ArrayList<StopVisit>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, StopVisit::class.java),
            emptySet<Annotation>(), "visits")

    @Volatile
    private var constructorRef: Constructor<StopVisitsApiEmbeds>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"StopVisitsApiEmbeds"})"

    override fun fromJson(reader: JsonReader): StopVisitsApiEmbeds {
        var visits: ArrayList<StopVisit>? = null
        // Every bit starts set; bit 0 still set after the loop means visits must take the class's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for the key throws rather than falling back to the
                    // default, and a repeated key replaces the earlier list.
                    visits = arrayListOfStopVisitAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("visits", "timetable:visit", reader)
                    // Clearing bit 0 turns -1 (0xFFFFFFFF) into -2 (0xFFFFFFFE), the value
                    // compared after the loop.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            StopVisitsApiEmbeds(
                visits!!
            )
        } else {
            // Key absent: mask0 stays -1, and passing it with a null visits tells the
            // default-argument constructor to use the class's own default for that parameter.
            val localConstructor: Constructor<StopVisitsApiEmbeds> =
                this.constructorRef ?:
                        StopVisitsApiEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it
                        }
            localConstructor.newInstance(visits, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StopVisitsApiEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timetable:visit")
        arrayListOfStopVisitAdapter.toJson(writer, value_.visits)
        writer.endObject()
    }
}
