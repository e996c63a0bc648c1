/*
 * Converts PlanResponseEmbeds to and from JSON with Moshi, handing the plan list to an adapter for
 * ArrayList<Plan>. fromJson records in a bit mask whether it saw the key, then calls either the
 * plain constructor or a reflected constructor that fills in defaults. toJson always writes the
 * single "plan:plan" field.
 */
package com.fensanix.features.journeyplanner.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "KDocMissingDocumentation")
public class PlanResponseEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanResponseEmbeds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("plan:plan")

    private val arrayListOfPlanAdapter: JsonAdapter<ArrayList<Plan>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Plan::class.java),
            emptySet(), "plans")

    @Volatile
    private var constructorRef: Constructor<PlanResponseEmbeds>? = null

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PlanResponseEmbeds").append(')')
    }

    public override fun fromJson(reader: JsonReader): PlanResponseEmbeds? {
        var plans: ArrayList<Plan>? = null
        // All bits start set, and bit 0 is cleared once "plan:plan" is read. A bit that is still
        // set tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here instead of falling back to the empty-list
                    // default.
                    plans = arrayListOfPlanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("plans", "plan:plan", reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, so the key was present. For {} the mask stays -1
        // and the reflective branch builds the default empty list.
        return if (mask0 == 0xfffffffe.toInt()) {
            PlanResponseEmbeds(
                plans = plans!!
            )
        } else {
            // This constructor takes the arguments, the int mask and a marker. It is looked up
            // once and kept in the volatile field for later calls.
            val localConstructor: Constructor<PlanResponseEmbeds> =
                this.constructorRef ?: PlanResponseEmbeds::class.java.getDeclaredConstructor(
                    ArrayList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                plans,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: PlanResponseEmbeds?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("plan:plan")
        arrayListOfPlanAdapter.toJson(writer, value.plans)
        writer.endObject()
    }
}
