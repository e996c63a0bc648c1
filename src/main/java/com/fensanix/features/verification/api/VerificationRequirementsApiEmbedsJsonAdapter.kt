/*
 * Converts between a JSON object holding one "verification:requirement" array and
 * VerificationRequirementsApiEmbeds, passing the list elements to a Moshi adapter for
 * ArrayList<VerificationRequirement>. fromJson records in a bit mask whether the key was seen.
 * When it was, fromJson calls the ordinary constructor; when it was not, it calls a cached
 * reflective constructor that fills in defaults. toJson always writes the key back.
 */
package com.fensanix.features.verification.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class VerificationRequirementsApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationRequirementsApiEmbeds>() {
    /**
     * Index 0 of these options is the branch taken in fromJson, so the order here must stay in
     * step with the when cases.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("verification:requirement")

    private val requirementsAdapter = moshi.adapter<ArrayList<VerificationRequirement>>(
        Types.newParameterizedType(
            ArrayList::class.java,
            VerificationRequirement::class.java
        ), emptySet(), "requirements"
    )

    /**
     * Looked up once, when the first object without the key arrives, and reused afterwards;
     * volatile makes the cached value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<VerificationRequirementsApiEmbeds>? = null

    override fun fromJson(reader: JsonReader): VerificationRequirementsApiEmbeds {
        // Bit mask of parameters left to their default values; a cleared bit means the field was read
        var sFields = -1
        var requirements: ArrayList<VerificationRequirement>? = null

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {
                    // Clearing bit 0 takes the mask from -1 to -2, the exact value the return
                    // check tests for.
                    sFields = sFields and 1.inv()
                    requirements = requirementsAdapter.fromJson(reader)
                    if (requirements == null) {
                        throw Util.unexpectedNull("requirements", "verification:requirement", reader)
                    }
                }

                else -> {
                    // Unknown keys and their values are both consumed so the loop resumes at the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return if (sFields == -2) {
            VerificationRequirementsApiEmbeds(requirements as ArrayList<VerificationRequirement>)
        } else {
            // Use the synthetic constructor so missing fields get their default values
            val thisConstructor =
                constructorRef ?: VerificationRequirementsApiEmbeds::class.java.getDeclaredConstructor(
                    ArrayList::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // With the key absent the mask is still -1 and requirements is null, so the
            // constructor uses the parameter's declared default.
            thisConstructor.newInstance(requirements, sFields, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VerificationRequirementsApiEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verification:requirement")
        requirementsAdapter.toJson(writer, value_.requirements)

        writer.endObject()
    }

    override fun toString(): String {
        // 55 is the exact length of the resulting text.
        return StringBuilder(55)
            .append("GeneratedJsonAdapter(")
            .append("VerificationRequirementsApiEmbeds")
            .append(')')
            .toString()
    }
}
