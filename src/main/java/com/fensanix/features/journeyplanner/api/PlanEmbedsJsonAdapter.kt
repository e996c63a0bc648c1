/*
 * Converts PlanEmbeds to and from JSON with Moshi, passing the "plan:leg" array to an
 * ArrayList<Leg> adapter. When the key is missing, fromJson builds the object through the Kotlin
 * default-arguments constructor, so legs becomes an empty list. That constructor is found by
 * reflection and cached in constructorRef.
 */
package com.fensanix.features.journeyplanner.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<PlanEmbeds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("plan:leg")

    private val arrayListOfLegAdapter: JsonAdapter<ArrayList<Leg>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Leg::class.java),
                    emptySet(), "legs")

    /**
     * The capacity 32 is the length of "GeneratedJsonAdapter(PlanEmbeds)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PlanEmbeds").append(')')
    }

    override fun fromJson(reader: JsonReader): PlanEmbeds {
        // Bit 0 is cleared when "plan:leg" is read, turning -1 into -2. A mask still at -1 tells
        // the default constructor to supply legs.
        var mask0 = -1
        var legs: ArrayList<Leg>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null array in the JSON throws rather than falling back to the default.
                    legs = arrayListOfLegAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("legs", "plan:leg", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The field was present, so no defaults are needed
        return if (mask0 == -2) {
            PlanEmbeds(legs as ArrayList<Leg>)
        } else {
            @Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
            val localConstructor: Constructor<PlanEmbeds> = this.constructorRef ?:
            PlanEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The mask and a null marker fill the constructor's extra parameters. legs is null
            // here only when its bit is still set, so the constructor ignores it and uses the
            // default.
            localConstructor.newInstance(legs, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PlanEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plan:leg")
        arrayListOfLegAdapter.toJson(writer, value_.legs)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<PlanEmbeds>? = null
}
