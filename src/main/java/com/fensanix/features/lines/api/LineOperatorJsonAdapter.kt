/*
 * Converts a LineOperator to and from a JSON object with the keys code and name, using Moshi.
 * fromJson records in a bit mask which keys were missing. If any was missing, it builds the object
 * through the constructor that fills in defaults, which is looked up once by reflection and then
 * cached. toJson writes code and then name.
 */
package com.fensanix.features.lines.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [Moshi] Generated adapter for the [LineOperator] class
 */
@Suppress("unused")
class LineOperatorJsonAdapter(moshi: Moshi) : JsonAdapter<LineOperator>() {

    /**
     * selectName returns 0 for code and 1 for name; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "code",
            "name")

    /**
     * Volatile, so a constructor looked up on one thread is seen by other threads. Two threads may
     * both do the lookup, but that only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<LineOperator>? = null

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("LineOperator").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LineOperator {
        var code: String? = null
        var name: String? = null
        // A set bit marks a parameter that takes its default: bit 0 code, bit 1 name.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for code throws a JsonDataException. A missing code key instead
                    // falls back to the constructor's default, an empty string.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                            "code", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // With both keys read, mask0 is -1 with bits 0 and 1 cleared, which is
                    // 0xfffffffc, the value tested below. A JSON null for name still counts as
                    // present and leaves name null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys present: the plain constructor is enough.
        if (mask0 == 0xfffffffc.toInt()) {
            return LineOperator(
                code = code as String,
                name = name
            )
        } else {
            // Example: an object with only a name leaves mask0 at 0xfffffffe, so bit 0 tells this
            // constructor to give code its empty default. The trailing null fills the marker
            // parameter.
            val localConstructor: Constructor<LineOperator> = this.constructorRef ?:
                    LineOperator::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .apply { this@LineOperatorJsonAdapter.constructorRef = this }
            return localConstructor.newInstance(
                code,
                name,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LineOperator?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
