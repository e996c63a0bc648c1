/*
 * Converts TopupsApiEmbeds to and from JSON with Moshi, handing each member to an adapter obtained
 * once from the Moshi instance. fromJson accepts the keys in any order and records in a bitmask
 * which of the four keys appeared. It then builds the object through the plain constructor, or
 * through Kotlin's default-argument constructor so that missing keys keep their declared defaults.
 * toJson writes all four keys in a fixed order.
 */
package com.fensanix.features.tickets.api

import com.fensanix.api.model.ApiRender
import com.fensanix.api.model.Operator
import com.fensanix.features.coverage.api.Coverage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TopupsApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<TopupsApiEmbeds>() {
    /**
     * The index of each name here is the case number selectName returns in fromJson, so reordering
     * this list changes which branch handles which key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topup", "operator", "coverage",
            "render")

    private val arrayListOfTopupAdapter: JsonAdapter<ArrayList<Topup>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Topup::class.java),
            emptySet(), "topups")

    private val nullableOperatorAdapter: JsonAdapter<Operator?> = moshi.adapter<Operator?>(
            Operator::class.java, emptySet(), "operator")

    private val nullableCoverageAdapter: JsonAdapter<Coverage?> = moshi.adapter<Coverage?>(
            Coverage::class.java, emptySet(), "coverage")

    private val nullableApiRenderAdapter: JsonAdapter<ApiRender?> = moshi.adapter<ApiRender?>(
            ApiRender::class.java, emptySet(), "render")

    @Volatile
    private var constructorRef: Constructor<TopupsApiEmbeds>? = null

    override fun toString(): String {
        return StringBuilder(37)
                .append("GeneratedJsonAdapter(").append("TopupsApiEmbeds").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): TopupsApiEmbeds {
        var topups: ArrayList<Topup>? = null
        var operator: Operator? = null
        var coverage: Coverage? = null
        var render: ApiRender? = null
        // Starts with every bit set. Bits 0 to 3 are cleared when topup, operator, coverage and
        // render are read, and bits still set mark parameters that take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    topups = arrayListOfTopupAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("topups", "topup", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    operator = nullableOperatorAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    coverage = nullableCoverageAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    render = nullableApiRenderAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all four keys are seen, clearing 1, 2, 4 and 8 from -1 leaves 0xfffffff0, so every
        // value is passed directly.
        return if (mask0 == 0xfffffff0.toInt()) {
            TopupsApiEmbeds(
                    topups as ArrayList<Topup>,
                    operator,
                    coverage,
                    render
            )
        } else {
            // For JSON with only topup and render the mask is 0xfffffff6, so operator and coverage
            // take their null defaults. The trailing null fills the marker parameter.
            val localConstructor: Constructor<TopupsApiEmbeds> = this.constructorRef ?:
            TopupsApiEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                    Operator::class.java, Coverage::class.java, ApiRender::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    topups,
                    operator,
                    coverage,
                    render,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TopupsApiEmbeds?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null members are still passed to their adapters, and whether they appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("topup")
        arrayListOfTopupAdapter.toJson(writer, value.topups)
        writer.name("operator")
        nullableOperatorAdapter.toJson(writer, value.operator)
        writer.name("coverage")
        nullableCoverageAdapter.toJson(writer, value.coverage)
        writer.name("render")
        nullableApiRenderAdapter.toJson(writer, value.render)
        writer.endObject()
    }
}
