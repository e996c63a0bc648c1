/*
 * Reads and writes the JSON object for DisruptionAlertLinks, whose single key "info" is passed to
 * Moshi's Link adapter. fromJson records in a bitmask whether "info" was seen. If it was, the
 * plain constructor is called. Otherwise a reflected constructor that takes the mask is called, so
 * the class's own default fills the parameter.
 */
package com.fensanix.features.disruptions.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisruptionAlertLinksJsonAdapter(moshi: Moshi) : JsonAdapter<DisruptionAlertLinks>() {

    /**
     * selectName returns index 0 for "info" and -1 for any other key, which is then skipped; a
     * repeated "info" overwrites the earlier value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("info")

    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "info")

    /**
     * The constructor is looked up once and then reused; two threads may both look it up, but each
     * stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DisruptionAlertLinks>? = null

    override fun fromJson(reader: JsonReader): DisruptionAlertLinks {
        var info: Link? = null
        // Bit i (value 1 << i) set means parameter i came from the default value, not the JSON.
        var defaultsMask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    info = nullableLinkAdapter.fromJson(reader)
                    defaultsMask = defaultsMask and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing bit 0 of -1 gives -2, so this holds exactly when "info" appeared, even with a
        // JSON null value.
        if (defaultsMask == -2) {
            return DisruptionAlertLinks(info)
        }

        val ctor = constructorRef
            ?: DisruptionAlertLinks::class.java
                .getDeclaredConstructor(Link::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }

        return ctor.newInstance(info, defaultsMask, null)
    }

    override fun toJson(writer: JsonWriter, value_: DisruptionAlertLinks?) {
        writer.beginObject()
        writer.name("info")
        nullableLinkAdapter.toJson(writer, value_!!.info)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact length of the result: 21 characters of prefix, 20 of class
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DisruptionAlertLinks").append(')')
    }
}
