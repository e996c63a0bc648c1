/*
 * Converts WorkflowStepLinks to and from JSON with Moshi, using one nullable Link adapter for all
 * three keys. fromJson clears one mask bit for each known key it sees and skips unknown keys. If
 * every key appeared, it calls the constructor directly; otherwise it uses the cached
 * default-argument constructor with the mask. toJson always writes all three names in a fixed
 * order.
 */
package com.fensanix.features.verification.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WorkflowStepLinksJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WorkflowStepLinks>() {

    private val options: JsonReader.Options = JsonReader.Options.of("requirement:locations",
            "requirement:notification",
            "selfie:upload")

    /**
     * One adapter serves all three properties, since each is a nullable Link.
     */
    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java,
            emptySet(), "locations")

    @Volatile
    private var constructorRef: Constructor<WorkflowStepLinks>? = null

    override fun fromJson(reader: JsonReader): WorkflowStepLinks {
        var locations: Link? = null
        var notification: Link? = null
        var selfie: Link? = null
        // Bit value 1 is locations, 2 is notification and 4 is selfie. A bit still set at the end
        // means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locations = nullableLinkAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so the branch below
                    // depends on whether the key is present, not on the value.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    notification = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    selfie = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were present.
        // JSON with only selfie:upload leaves mask0 at 0xfffffffb and takes the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            return WorkflowStepLinks(
                    locations = locations,
                    notification = notification,
                    selfie = selfie
                )
        } else {
            val localConstructor = constructorRef ?:
                WorkflowStepLinks::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
                        Link::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Set bits make the constructor use the declared defaults, which are null for all
            // three, so a missing key ends up null on either path.
            return localConstructor.newInstance(
                    locations,
                    notification,
                    selfie,
                    mask0,
                    null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value: WorkflowStepLinks?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requirement:locations")
        nullableLinkAdapter.toJson(writer, value.locations)
        writer.name("requirement:notification")
        nullableLinkAdapter.toJson(writer, value.notification)
        writer.name("selfie:upload")
        nullableLinkAdapter.toJson(writer, value.selfie)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length of GeneratedJsonAdapter(WorkflowStepLinks).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WorkflowStepLinks").append(')')
    }
}
