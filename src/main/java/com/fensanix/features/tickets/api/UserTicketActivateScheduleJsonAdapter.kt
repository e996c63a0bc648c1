/*
 * Converts UserTicketActivateSchedule to and from a JSON object with a single optional
 * "description" key, using a nullable String adapter obtained from Moshi. fromJson records in a
 * bit mask whether the key appeared. If it did, fromJson calls the primary constructor. If it did
 * not, fromJson uses a reflected Kotlin defaults constructor, which is looked up once and cached
 * in constructorRef. toJson hands the key and the description to the writer even when the
 * description is null.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserTicketActivateScheduleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserTicketActivateSchedule>() {
    /**
     * selectName returns index 0 for "description" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * 48 is exactly the length of the result: 21 prefix characters, 26 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("UserTicketActivateSchedule").append(')')
        }

    @Volatile
    private var constructorRef: Constructor<UserTicketActivateSchedule>? = null

    override fun fromJson(reader: JsonReader): UserTicketActivateSchedule {
        var description: String? = null
        // Every bit starts set, and reading "description" clears bit 0. An object containing the
        // key leaves 0xfffffffe, and one without it leaves -1. An explicit JSON null still counts
        // as read and is kept as null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no defaults need to be applied
        return if (mask0 == 0xfffffffe.toInt()) {
            UserTicketActivateSchedule(
                description = description
            )
        } else {
            // Set bits in the mask tell the Kotlin defaults constructor which parameters to
            // replace with their declared defaults, so the null passed for a missing description
            // is not kept. The trailing null fills the DefaultConstructorMarker slot.
            val localConstructor: Constructor<UserTicketActivateSchedule> = constructorRef ?:
            UserTicketActivateSchedule::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(
                description,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserTicketActivateSchedule?) {
        // A null value is refused here; wrapping the adapter with nullSafe() makes it write JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
