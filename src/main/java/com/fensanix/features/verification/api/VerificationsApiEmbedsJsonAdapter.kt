/*
 * Maps a JSON object with one "verification:active" array to VerificationsApiEmbeds and back,
 * using a Moshi adapter for ArrayList<Verification> for the elements. fromJson clears bit 0 of a
 * mask when the key is read. A mask of -2 calls the public constructor. A missing key leaves -1
 * and goes through a reflectively found, default-filling constructor cached in constructorRef. An
 * explicit null array fails at once instead of taking the default.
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
class VerificationsApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationsApiEmbeds>() {
    /**
     * Index 0 is the only recognised name; every other key falls to the skip branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("verification:active")

    private val arrayListOfVerificationAdapter = moshi.adapter<ArrayList<Verification>>(
        Types.newParameterizedType(
            ArrayList::class.java
            ,
            Verification::class.java
        ), emptySet(), "verifications"
    )

    @Volatile
    private var constructorRef: Constructor<VerificationsApiEmbeds>? = null

    override fun fromJson(reader: JsonReader): VerificationsApiEmbeds {
        // Bit mask of parameters left to their default values; a cleared bit means the field was read
        var sFields = -1
        var verifications: ArrayList<Verification>? = null

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {
                    sFields = sFields and 1.inv()
                    verifications = arrayListOfVerificationAdapter.fromJson(reader)
                    if (verifications == null) {
                        // The error reports both the Kotlin property name and the JSON key, which
                        // differ here.
                        throw Util.unexpectedNull(
                            "verifications",
                            "verification:active",
                            reader
                        )
                    }
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return if (sFields == -2) {
            VerificationsApiEmbeds(verifications as ArrayList<Verification>)
        } else {
            // Use the synthetic constructor so missing fields get their default values
            val thisConstructor =
                constructorRef ?: VerificationsApiEmbeds::class.java.getDeclaredConstructor(
                    ArrayList::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Passing null for verifications with bit 0 still set makes the constructor substitute
            // its empty default list.
            thisConstructor.newInstance(verifications, sFields, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VerificationsApiEmbeds?) {
        // Null values are refused instead of being written as JSON null; callers wanting null
        // output wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verification:active")
        arrayListOfVerificationAdapter.toJson(writer, value_.verifications)

        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact length of the resulting text.
        return StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("VerificationsApiEmbeds")
            .append(')')
            .toString()
    }
}
