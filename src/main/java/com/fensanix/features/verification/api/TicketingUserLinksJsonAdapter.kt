/*
 * Reads and writes TicketingUserLinks as JSON with Moshi, sharing one nullable Link adapter across
 * all three keys and skipping unknown keys. Parsing records in a bit mask which keys appeared. If
 * all three did, the constructor is called directly. Otherwise Kotlin's default-arguments
 * constructor is called through reflection, so absent keys take their property defaults. Writing
 * names the three keys in a fixed order.
 */
package com.fensanix.features.verification.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TicketingUserLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketingUserLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image:current", "verifications",
            "verification:requirements")

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java,
            emptySet(), "currentImage")

    /**
     * Cached after the first object with a missing key is parsed. Volatile, so other threads see
     * the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TicketingUserLinks>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "TicketingUserLinks" + ")"

    override fun fromJson(reader: JsonReader): TicketingUserLinks {
        var currentImage: Link? = null
        var verificationsLink: Link? = null
        var verificationRequirementsLink: Link? = null
        // Bit 0 tracks currentImage, bit 1 verificationsLink and bit 2
        // verificationRequirementsLink; a set bit means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // currentImage
                    currentImage = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // verificationsLink
                    verificationsLink = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // verificationRequirementsLink
                    verificationRequirementsLink = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing all three keys clears bits 0 to 2, giving 0xfffffff8. With only "verifications"
        // present the mask is 0xfffffffd, so bits 0 and 2 stay set and the reflective constructor
        // gives currentImage and verificationRequirementsLink their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return TicketingUserLinks(
                currentImage = currentImage,
                verificationsLink = verificationsLink,
                verificationRequirementsLink = verificationRequirementsLink
            )
        } else {
            val localConstructor: Constructor<TicketingUserLinks> = this.constructorRef ?:
                    TicketingUserLinks::class.java.getDeclaredConstructor(Link::class.java,
                    Link::class.java, Link::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, which only distinguishes this
            // constructor's signature.
            return localConstructor.newInstance(
                currentImage,
                verificationsLink,
                verificationRequirementsLink,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TicketingUserLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image:current")
        nullableLinkAdapter.toJson(writer, value_.currentImage)
        writer.name("verifications")
        nullableLinkAdapter.toJson(writer, value_.verificationsLink)
        writer.name("verification:requirements")
        nullableLinkAdapter.toJson(writer, value_.verificationRequirementsLink)
        writer.endObject()
    }
}
