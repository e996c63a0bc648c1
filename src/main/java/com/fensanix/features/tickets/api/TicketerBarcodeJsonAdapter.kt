/*
 * Converts TicketerBarcode to and from JSON with Moshi, handing strings, DateTime values and the
 * key list to adapters fetched from the Moshi instance once, at construction. fromJson matches
 * each name against a precomputed options table and records in a bit mask which defaulted
 * constructor arguments were seen. It then calls either the primary constructor or, when a default
 * is needed, a reflectively found constructor that takes the mask. provider is not a constructor
 * argument, so it is set on the built object afterwards. toJson writes all seven names in a fixed
 * order.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.ArrayList

import org.joda.time.DateTime

class TicketerBarcodeJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TicketerBarcode>() {

    /**
     * Cached reflective constructor. It is volatile so one thread's lookup is visible to others,
     * and two threads that race only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TicketerBarcode>? = null

    /**
     * The index of each name here is what selectName returns in fromJson, so the when branches
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId",
            "ticketId",
            "validFrom", "payload", "signature", "keys", "provider")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userId")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(), "validFrom")

    private val arrayListOfTicketerBarcodeKeyAdapter: JsonAdapter<java.util.ArrayList<TicketerBarcodeKey>> = moshi.adapter(Types.newParameterizedType(java.util.ArrayList::class.java, TicketerBarcodeKey::class.java), emptySet(), "keys")

    /**
     * 37 is the exact length of "GeneratedJsonAdapter(TicketerBarcode)" and is used as the
     * builder's starting capacity.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TicketerBarcode").append(')')
    }

    override fun fromJson(reader: JsonReader): TicketerBarcode {
        var userId: String? = null
        var ticketId: String? = null
        var validFrom: DateTime? = null
        var payload: String? = null
        var signature: String? = null
        var keys: java.util.ArrayList<TicketerBarcodeKey>? = null
        var provider: String? = null
        // Starts with all bits set. Bit 2 (0x4) is cleared when validFrom arrives and bit 5 (0x20)
        // when keys arrives, matching their parameter positions, so a bit still set means that
        // argument should use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A value that is present but null throws unexpectedNull, while a missing field is
                // caught later by missingProperty.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> ticketId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)
                2 -> {
                    validFrom = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validFrom", "validFrom", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> payload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
                4 -> signature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature", "signature", reader)
                5 -> {
                    keys = arrayListOfTicketerBarcodeKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "keys", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffdb is -1 with 0x4 and 0x20 cleared, meaning both validFrom and keys were read
        // and no default is needed. If only keys was missing, mask0 is 0xfffffffb and the else
        // branch runs.
        if (mask0 == 0xffffffdb.toInt()) {
            // All parameters with defaults are provided.
            return TicketerBarcode(
                    userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                    ticketId = ticketId ?: throw Util.missingProperty("ticketId", "ticketId",
                            reader),
                    validFrom = validFrom!!,
                    payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
                    signature = signature ?: throw Util.missingProperty("signature", "signature",
                            reader),
                    keys = keys!!
            ).apply {
                // When provider is absent from the JSON, the instance keeps the value it received
                // during construction.
                this.provider = provider ?: this.provider
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TicketerBarcode> = this.constructorRef ?:
                TicketerBarcode::class.java.getDeclaredConstructor(String::class.java, String::class.java, DateTime::class.java, String::class.java, String::class.java, java.util.ArrayList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            // The trailing Int and marker parameters form the Kotlin defaults constructor. Bits
            // still set in the mask make it use DateTime.now() for validFrom or an empty list for
            // keys, so the nulls passed in those positions are ignored.
            this.constructorRef = localConstructor
            return localConstructor.newInstance(
                    userId ?: throw Util.missingProperty("userId", "userId",
                            reader),
                    ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
                    validFrom,
                    payload ?: throw Util.missingProperty("payload", "payload",
                            reader),
                    signature ?: throw Util.missingProperty("signature", "signature", reader),
                    keys,
                    mask0,
                    null
            ).apply {
                this.provider = provider ?: this.provider
            }
        }
    }

    /**
     * A null value throws instead of writing JSON null. provider is always written, even though
     * fromJson treats it as optional.
     */
    override fun toJson(writer: JsonWriter, value_: TicketerBarcode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("ticketId")
        stringAdapter.toJson(writer, value_.ticketId)
        writer.name("validFrom")
        dateTimeAdapter.toJson(writer, value_.validFrom)
        writer.name("payload")
        stringAdapter.toJson(writer, value_.payload)
        writer.name("signature")
        stringAdapter.toJson(writer, value_.signature)
        writer.name("keys")
        arrayListOfTicketerBarcodeKeyAdapter.toJson(writer, value_.keys)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }
}
