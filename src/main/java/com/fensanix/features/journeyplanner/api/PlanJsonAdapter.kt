/*
 * Converts Plan to and from JSON with Moshi, handing "_embedded" to the PlanEmbeds adapter and
 * "paces" to an Int adapter. fromJson tracks the keys it has seen in a bit mask. Unless both
 * appear, it creates the Plan through the Kotlin default-arguments constructor, found by
 * reflection and cached in constructorRef, so absent fields take their declared defaults. toJson
 * writes both keys for every non-null value.
 */
package com.fensanix.features.journeyplanner.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanJsonAdapter(moshi: Moshi) : JsonAdapter<Plan>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_embedded", "paces")

    private val planEmbedsAdapter: JsonAdapter<PlanEmbeds> = moshi.adapter(PlanEmbeds::class.java,
            emptySet(), "embeds")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "paces")

    /**
     * The capacity 26 is the length of "GeneratedJsonAdapter(Plan)".
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Plan").append(')')
    }

    override fun fromJson(reader: JsonReader): Plan {
        // Bit 0 marks "_embedded" and bit 1 marks "paces". For input with only "_embedded", -1
        // becomes -2, so the default constructor fills paces with 0.
        var mask0 = -1
        var embeds: PlanEmbeds? = null
        // Starting at 0 gives the reflective call a non-null value for the primitive int parameter
        // when "paces" is absent.
        var paces: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "_embedded" here or for "paces" below throws instead of
                    // using the default.
                    embeds = planEmbedsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("embeds", "_embedded", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    paces = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("paces", "paces", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields were present, so no defaults are needed
        return if (mask0 == -4) {
            Plan(embeds as PlanEmbeds, paces!!.toInt())
        } else {
            @Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
            val localConstructor: Constructor<Plan> = this.constructorRef ?:
            Plan::class.java.getDeclaredConstructor(PlanEmbeds::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(embeds, paces, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Plan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_embedded")
        planEmbedsAdapter.toJson(writer, value_.embeds)
        writer.name("paces")
        intAdapter.toJson(writer, value_.paces)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<Plan>? = null
}
