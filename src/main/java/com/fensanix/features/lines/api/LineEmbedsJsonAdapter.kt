/*
 * Maps LineEmbeds to and from a JSON object whose keys are transmodel:operator and brand, each
 * handled by a nullable adapter from the Moshi instance. Both constructor parameters have
 * defaults. fromJson clears one mask bit per key it sees and uses the plain constructor only when
 * both keys appeared; otherwise it calls a reflectively found constructor that takes the mask.
 * toJson writes both keys every time, null values included.
 */
package com.fensanix.features.lines.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [Moshi] Generated adapter for the [LineEmbeds] class
 */
@Suppress("unused")
class LineEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<LineEmbeds>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "transmodel:operator",
            "brand")

    @Volatile
    private var constructorRef: Constructor<LineEmbeds>? = null

    private val nullableLineOperatorAdapter: JsonAdapter<LineOperator?> =
            moshi.adapter(LineOperator::class.java, emptySet(), "operator")

    private val nullableLineBrandAdapter: JsonAdapter<LineBrand?> =
            moshi.adapter(LineBrand::class.java, emptySet(), "brand")

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("LineEmbeds").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LineEmbeds {
        var operator: LineOperator? = null
        var brand: LineBrand? = null
        // Bit 0 is operator and bit 1 is brand; a key holding an explicit null still clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    operator = nullableLineOperatorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    brand = nullableLineBrandAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has both low bits cleared. For example, with only brand present, -1 and
        // 0xfffffffd gives 0xfffffffd, which differs, so the reflective path runs and operator
        // gets the constructor default.
        return if (mask0 == 0xfffffffc.toInt()) {
            LineEmbeds(
                operator = operator,
                brand = brand
            )
        } else {
            // The signature is the two fields, the int mask and a marker; it is looked up on first
            // use and then reused from constructorRef.
            val localConstructor: Constructor<LineEmbeds> = this.constructorRef ?:
                    LineEmbeds::class.java.getDeclaredConstructor(LineOperator::class.java, LineBrand::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@LineEmbedsJsonAdapter.constructorRef = this }
            localConstructor.newInstance(
                operator,
                brand,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LineEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transmodel:operator")
        nullableLineOperatorAdapter.toJson(writer, value_.operator)
        writer.name("brand")
        nullableLineBrandAdapter.toJson(writer, value_.brand)
        writer.endObject()
    }
}
