/*
 * Reads and writes a Recipient as a JSON object with the two nullable string fields "email" and
 * "name". When reading, a bitmask records which of the two names appeared. If both appeared, the
 * plain constructor is called. Otherwise the Kotlin-generated defaults constructor is found by
 * reflection, cached in a volatile field and given the mask. Writing always emits both keys in a
 * fixed order.
 */
package com.fensanix.features.checkout.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecipientJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Recipient>() {
    /**
     * selectName returns 0 for "email", 1 for "name" and -1 for any other key, which matches the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "name")

    /**
     * A single nullable String adapter serves both fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "email"
    )

    /**
     * Holds the reflective constructor once it has been looked up, so later reads skip
     * getDeclaredConstructor; volatile makes a stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Recipient>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Recipient").append(')')
    }

    override fun fromJson(reader: JsonReader): Recipient {
        var email: String? = null
        var name: String? = null

        reader.beginObject()
        // Starts with all bits set. Bit 0 is cleared when "email" is read and bit 1 when "name" is
        // read; a set bit marks a parameter left to its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both names read gives -1 & ~1 & ~2 = 0xfffffffc. Only "email" read leaves 0xfffffffe, so
        // the call goes to the defaults constructor, which uses the default for name.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are absent.
            return Recipient(email = email, name = name)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST", "INFERRED_TYPE_VARIABLE_INTO_EMPTY_INTERSECTION_WARNING")
            val localConstructor: Constructor<Recipient> =
                this.constructorRef ?: Recipient::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the synthetic marker parameter; the mask tells Kotlin which
            // arguments to replace with defaults.
            return localConstructor.newInstance(
                email, name,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Recipient?) {
        // Null is rejected here; callers needing null output must wrap the adapter with
        // nullSafe().
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
