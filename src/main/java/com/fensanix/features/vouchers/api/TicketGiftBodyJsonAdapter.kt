/*
 * Reads and writes TicketGiftBody as a JSON object with one optional recipient field, and hands
 * the recipient itself to the adapter Moshi supplies for Recipient. fromJson records in a bitmask
 * which fields appeared. When a field is absent, it builds the object through the Kotlin
 * constructor that fills in defaults, which it looks up once by reflection and caches.
 */
package com.fensanix.features.vouchers.api

import com.fensanix.features.checkout.api.Recipient
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TicketGiftBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketGiftBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recipient")

    private val nullableRecipientAdapter: JsonAdapter<Recipient?> =
            moshi.adapter(Recipient::class.java, emptySet(), "recipient")

    @Volatile
    private var constructorRef: Constructor<TicketGiftBody>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TicketGiftBody").append(')')
    }

    override fun fromJson(reader: JsonReader): TicketGiftBody? {
        var recipient: Recipient? = null
        // Each cleared bit marks a property that was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recipient = nullableRecipientAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 cleared, value -2, means the recipient key was present, even as JSON null, so
        // the primary constructor takes the value directly. An object without that key leaves -1
        // and goes through the defaults path.
        if (mask0 == 0xfffffffe.toInt()) {
            return TicketGiftBody(recipient)
        }
        // The defaults constructor takes the mask and a marker argument, and each set bit makes it
        // use the declared default. Concurrent first calls may each look it up, and whichever
        // stores last is kept.
        val localConstructor: Constructor<TicketGiftBody> = this.constructorRef ?:
            TicketGiftBody::class.java.getDeclaredConstructor(Recipient::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also{ this.constructorRef = it }
        return localConstructor.newInstance(
            recipient,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketGiftBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recipient")
        nullableRecipientAdapter.toJson(writer, value_.recipient)
        writer.endObject()
    }
}
