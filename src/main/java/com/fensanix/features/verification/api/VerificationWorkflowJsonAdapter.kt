/*
 * Reads and writes VerificationWorkflow as a JSON object with keys "workflow", "proofs" and
 * "steps", handing each value to a Moshi adapter for its type. fromJson loops over the names and
 * keeps the last value seen for a repeated key. It tracks in a bit mask which of the two defaulted
 * lists appeared. "workflow" has no default and no bit, so if it is absent the result is always a
 * missing-property error. When both lists were present the public constructor is called; otherwise
 * a cached synthetic constructor fills the gaps with empty lists. toJson always writes all three
 * keys.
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
class VerificationWorkflowJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationWorkflow>() {
    /**
     * Positions 0, 1 and 2 match the when branches in fromJson, so reordering these names changes
     * which field each value lands in.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("workflow", "proofs", "steps")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "workflow")

    private val arrayListOfStringAdapter = moshi.adapter<ArrayList<String>>(
        Types.newParameterizedType(

            ArrayList::class.java
            ,
            String::class.java
        ), emptySet(), "proofs"
    )

    private val arrayListOfWorkflowStepAdapter = moshi.adapter<ArrayList<WorkflowStep>>(
        Types.newParameterizedType(

            ArrayList::class.java
            ,
            WorkflowStep::class.java
        ), emptySet(), "steps"
    )

    /**
     * Cached after its first reflective lookup and shared by later calls; volatile makes the
     * cached value visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<VerificationWorkflow>? = null

    override fun fromJson(reader: JsonReader): VerificationWorkflow {
        // Bit mask of parameters left to their default values; a cleared bit means the field was read
        var sFields = -1
        var workflow: String? = null
        var proofs: ArrayList<String>? = null
        var steps: ArrayList<WorkflowStep>? = null

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                // An explicit JSON null for workflow is rejected here as unexpected, separately
                // from an absent key, which is caught only after the loop.
                0 -> {
                    workflow = stringAdapter.fromJson(reader)
                    if (workflow == null) {
                        throw Util.unexpectedNull("workflow", "workflow", reader)
                    }
                }

                1 -> {
                    // proofs owns bit 1 (value 2) and steps bit 2 (value 4); with both read the
                    // mask is -1 with 2 and 4 cleared, which is -7.
                    sFields = sFields and 2.inv()
                    proofs = arrayListOfStringAdapter.fromJson(reader)
                    if (proofs == null) {
                        throw Util.unexpectedNull("proofs", "proofs", reader)
                    }
                }

                2 -> {
                    sFields = sFields and 4.inv()
                    steps = arrayListOfWorkflowStepAdapter.fromJson(reader)
                    if (steps == null) {
                        throw Util.unexpectedNull("steps", "steps", reader)
                    }
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: with only "workflow" and "proofs" present, bit 2 stays set and the mask is -3,
        // so the else branch runs and steps takes its default.
        return if (sFields == -7) {
            VerificationWorkflow(
                workflow ?: throw Util.missingProperty(
                    "workflow",
                    "workflow",
                    reader
                ), proofs as ArrayList<String>, steps as ArrayList<WorkflowStep>
            )
        } else {
            // Use the synthetic constructor so missing fields get their default values
            val thisConstructor =
                constructorRef ?: VerificationWorkflow::class.java.getDeclaredConstructor(
                    String::class.java, ArrayList::class.java, ArrayList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The mask tells the synthetic constructor which null arguments to replace with
            // declared defaults, and the trailing null fills its marker parameter.
            thisConstructor.newInstance(
                workflow ?: throw Util.missingProperty(
                    "workflow",
                    "workflow",
                    reader
                ), proofs, steps, sFields, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VerificationWorkflow?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("workflow")
        stringAdapter.toJson(writer, value_.workflow)

        writer.name("proofs")
        arrayListOfStringAdapter.toJson(writer, value_.proofs)

        writer.name("steps")
        arrayListOfWorkflowStepAdapter.toJson(writer, value_.steps)

        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(42)
            .append("GeneratedJsonAdapter(")
            .append("VerificationWorkflow")
            .append(')')
            .toString()
    }
}
