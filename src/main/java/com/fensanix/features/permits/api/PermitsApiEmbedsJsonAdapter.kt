/*
 * Reads and writes PermitsApiEmbeds as a JSON object whose only known key, "permit", holds an
 * array parsed by a Moshi adapter for ArrayList<Permit>. fromJson skips any other keys and uses a
 * one-bit mask to track whether "permit" appeared. If it did, the plain constructor is used;
 * otherwise a cached default-argument constructor is used, so the class's empty-list default
 * applies.
 */
package com.fensanix.features.permits.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

class PermitsApiEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermitsApiEmbeds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("permit")

    /**
     * Built from a parameterized type, so Moshi resolves both the list and the adapter used for
     * each Permit element.
     */
    private val arrayListOfPermitAdapter: JsonAdapter<ArrayList<Permit>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Permit::class.java),
                    emptySet(), "permits")

    @Volatile
    private var constructorRef: Constructor<PermitsApiEmbeds>? = null

    override fun fromJson(reader: JsonReader): PermitsApiEmbeds {
        reader.beginObject()
        var permits: ArrayList<Permit>? = null
        // A cleared bit marks a property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "permit" throws rather than falling back to the empty
                    // default.
                    permits = arrayListOfPermitAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("permits", "permit", reader)
                    mask = mask and -2
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning "permit" was present; a body such as {} leaves the
        // mask at -1 and takes the reflected path.
        return if (mask == -2) {
            PermitsApiEmbeds(
                permits = permits!!
            )
        } else {
            // Missing properties fall back to their defaults via the synthetic constructor
            val localConstructorRef = constructorRef ?:
                PermitsApiEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
            // The arguments are permits (null when absent), the mask, and null for the marker
            // parameter.
            localConstructorRef.newInstance(permits, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermitsApiEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("permit")
        arrayListOfPermitAdapter.toJson(writer, value_.permits)
        writer.endObject()
    }

    /**
     * 38 is the length of "GeneratedJsonAdapter(PermitsApiEmbeds)".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PermitsApiEmbeds").append(')') }
}
