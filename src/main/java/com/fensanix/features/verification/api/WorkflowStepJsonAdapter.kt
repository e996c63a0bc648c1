/*
 * Converts WorkflowStep to and from JSON with Moshi. fromJson matches each key by its index in
 * options and records in a bit mask which defaulted parameters appeared. It then builds the object
 * with the plain constructor, or with the Kotlin default-argument constructor, found by reflection
 * and cached, when a default is needed. toJson writes every property under its JSON name in a
 * fixed order.
 */
package com.fensanix.features.verification.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WorkflowStepJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WorkflowStep>() {

    /**
     * selectName returns these indexes, and the when branches below match them: 0 is title and 5
     * is _links.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "instruction",
            "note",
            "stage",
            "status",
            "_links")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "note")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "stage")

    private val stepStatusAdapter: JsonAdapter<StepStatus> = moshi.adapter(StepStatus::class.java,
            emptySet(), "status")

    private val workflowStepLinksAdapter: JsonAdapter<WorkflowStepLinks> =
            moshi.adapter(WorkflowStepLinks::class.java, emptySet(), "links")

    /**
     * Cached after the first lookup. Volatile makes the cached value visible across threads,
     * though concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WorkflowStep>? = null

    override fun fromJson(reader: JsonReader): WorkflowStep {
        var title: String? = null
        var instruction: String? = null
        var note: String? = null
        var stage: Int? = null
        var status: StepStatus? = null
        var links: WorkflowStepLinks? = null
        // Starts with all bits set, meaning every parameter takes its default. Bit value 4 stands
        // for note and 0x20 for links, and each is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)
                1 -> instruction = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("instruction", "instruction", reader)
                2 -> {
                    note = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> stage = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("stage", "stage", reader)
                4 -> status = stepStatusAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("status", "status", reader)
                5 -> {
                    // A present but null _links throws, so a cleared 0x20 bit always means links
                    // holds a value.
                    links = workflowStepLinksAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("links", "_links", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffdb is -1 with 4 and 0x20 cleared, so this branch runs only when both note and
        // _links appeared. For example, JSON with only title, instruction, stage and status leaves
        // mask0 at -1 and goes to the else branch.
        if (mask0 == 0xffffffdb.toInt()) {
            return WorkflowStep(
                    title = title ?: throw Util.missingProperty("title", "title", reader),
                    instruction = instruction ?: throw Util.missingProperty("instruction",
                            "instruction", reader),
                    note = note,
                    stage = stage ?: throw Util.missingProperty("stage", "stage", reader),
                    status = status ?: throw Util.missingProperty("status", "status", reader),
                    links = links as WorkflowStepLinks
                )
        } else {
            // The default-argument constructor takes the six properties, then the mask and a
            // marker. Each set bit makes it use the declared default, so a missing note becomes
            // null and missing links a new WorkflowStepLinks().
            val localConstructor = constructorRef ?:
                WorkflowStep::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, StepStatus::class.java,
                        WorkflowStepLinks::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Required fields still throw missingProperty here. links may be null because its set
            // bit makes the constructor use the default instead.
            return localConstructor.newInstance(
                    title ?: throw Util.missingProperty("title", "title", reader),
                    instruction ?: throw Util.missingProperty("instruction", "instruction", reader),
                    note,
                    stage ?: throw Util.missingProperty("stage", "stage", reader),
                    status ?: throw Util.missingProperty("status", "status", reader),
                    links,
                    mask0,
                    null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value: WorkflowStep?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("instruction")
        stringAdapter.toJson(writer, value.instruction)
        writer.name("note")
        // A null note goes through the nullable adapter, and whether the key is written then
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.note)
        writer.name("stage")
        intAdapter.toJson(writer, value.stage)
        writer.name("status")
        stepStatusAdapter.toJson(writer, value.status)
        writer.name("_links")
        workflowStepLinksAdapter.toJson(writer, value.links)
        writer.endObject()
    }

    /**
     * Capacity 34 is the exact length of GeneratedJsonAdapter(WorkflowStep).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("WorkflowStep").append(')')
    }
}
