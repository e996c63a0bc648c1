/*
 * Converts a Permit to and from a JSON object with the keys "activated", "expiry" and "_embedded",
 * and hands each value to an adapter obtained from the Moshi instance. fromJson reads the keys in
 * any order and records in a bit mask which ones it has seen. It then calls the full constructor,
 * or, when a key was absent, a reflected default-argument constructor that it caches in
 * constructorRef. toJson writes all three keys in a fixed order.
 */
package com.fensanix.features.permits.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class PermitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Permit>() {
    /**
     * selectName returns the index of a name in this list, so the when branches 0, 1 and 2 depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("activated", "expiry", "_embedded")

    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(
        DateTime::class.java, emptySet(), "activatedDate")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
            emptySet(), "expiryDate")

    private val permitEmbedsAdapter: JsonAdapter<PermitEmbeds> =
            moshi.adapter(PermitEmbeds::class.java, emptySet(), "embeds")

    /**
     * Filled lazily by the first fromJson call that lacks a key; concurrent first calls may each
     * look up the constructor, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Permit>? = null

    override fun fromJson(reader: JsonReader): Permit {
        reader.beginObject()
        var activatedDate: DateTime? = null
        var expiryDate: DateTime? = null
        var embeds: PermitEmbeds? = null
        // A cleared bit marks a property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together, so the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    activatedDate = nullableDateTimeAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    // Unlike "activated", a JSON null here throws, naming both the Kotlin property
                    // and the JSON key.
                    expiryDate = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryDate", "expiry",
                            reader)
                    mask = mask and -3
                }
                2 -> {
                    embeds = permitEmbedsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embeds", "_embedded",
                            reader)
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // -8 means bits 0 to 2 are all cleared, so every key was seen; with only "expiry" and
        // "_embedded", the mask is -1 and -3 and -5 = -7, which leaves bit 0 set so activatedDate
        // takes its default.
        return if (mask == -8) {
            Permit(
                activatedDate = activatedDate,
                expiryDate = expiryDate!!,
                embeds = embeds!!
            )
        } else {
            // Missing properties fall back to their defaults via the synthetic constructor
            val localConstructorRef = constructorRef ?:
                Permit::class.java.getDeclaredConstructor(DateTime::class.java, DateTime::class.java,
                        PermitEmbeds::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
            // Passing the mask makes the constructor substitute defaults for the parameters whose
            // bits are still set; the trailing null fills the marker parameter.
            localConstructorRef.newInstance(activatedDate, expiryDate, embeds, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Permit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activated")
        nullableDateTimeAdapter.toJson(writer, value_.activatedDate)
        writer.name("expiry")
        dateTimeAdapter.toJson(writer, value_.expiryDate)
        writer.name("_embedded")
        permitEmbedsAdapter.toJson(writer, value_.embeds)
        writer.endObject()
    }

    /**
     * A capacity of 28 is exactly the length of "GeneratedJsonAdapter(Permit)".
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Permit").append(')') }
}
