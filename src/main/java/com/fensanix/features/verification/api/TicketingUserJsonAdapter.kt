/*
 * Reads and writes TicketingUser as JSON with Moshi, mapping the single "_links" key through the
 * TicketingUserLinks adapter and skipping unknown keys. When "_links" is present, the constructor
 * is called directly. When it is absent, Kotlin's default-arguments constructor is called through
 * reflection, so the property default, an empty TicketingUserLinks, applies.
 */
package com.fensanix.features.verification.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TicketingUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketingUser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_links")

    private val ticketingUserLinksAdapter: JsonAdapter<TicketingUserLinks> =
            moshi.adapter(TicketingUserLinks::class.java, emptySet(), "links")

    /**
     * Looked up on the first JSON that lacks "_links" and reused afterwards. Volatile, so a value
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<TicketingUser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "TicketingUser" + ")"

    override fun fromJson(reader: JsonReader): TicketingUser {
        var links: TicketingUserLinks? = null
        // With every bit set, every parameter still takes its default; reading "_links" clears bit
        // 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for "_links" is rejected here rather than replaced by
                    // the default.
                    links = ticketingUserLinksAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("links", "_links", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"_links":{}} the mask becomes 0xfffffffe and the direct constructor runs. For {} it
        // stays -1, bit 0 remains set, and the reflective call below fills in the default links.
        if (mask0 == 0xfffffffe.toInt()) {
            return TicketingUser(
                links = links as TicketingUserLinks
            )
        } else {
            val localConstructor: Constructor<TicketingUser> = this.constructorRef ?:
                    TicketingUser::class.java.getDeclaredConstructor(TicketingUserLinks::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                links,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TicketingUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_links")
        ticketingUserLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
