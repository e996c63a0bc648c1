/*
 * Reads and writes UserTicketLinks as a JSON object with four keys. One Link adapter is shared by
 * three of the keys, and a parameterized ArrayList adapter handles the requirements list. fromJson
 * accepts the keys in any order and records which ones arrived in a bit mask. It then builds the
 * result through the plain constructor when all four were present, or otherwise through a cached
 * reflective constructor that takes the mask. toJson always writes all four keys in one fixed
 * order.
 */
package com.fensanix.features.tickets.api

import com.fensanix.api.model.Link
import com.fensanix.features.verification.api.VerificationRequirement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserTicketLinksJsonAdapter(moshi: Moshi) : JsonAdapter<UserTicketLinks>() {

    /**
     * The index of each name here is the value selectName returns, so the order must match the
     * when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "activate",
        "verification:requirement",
        "image:verified",
        "convertToVoucher"
    )
    /**
     * Shared by the activate, image and voucher keys; the last argument only labels the adapter
     * and does not pick a key.
     */
    private val linkAdapter = moshi.adapter<Link>(Link::class.java, emptySet(), "activateLink")
    private val arrayListOfVerificationRequirementAdapter =
        moshi.adapter<ArrayList<VerificationRequirement>>(
            Types.newParameterizedType(
                ArrayList::class.java,
                VerificationRequirement::class.java
            ), emptySet(), "verificationRequirements"
        )
    /**
     * Volatile, so a constructor cached by one thread is visible to others. Two threads racing may
     * each look it up, and each stores an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<UserTicketLinks>? = null

    override fun fromJson(reader: JsonReader): UserTicketLinks {
        // Starts with every bit set. Each key read clears its own bit (activate 0x1, requirements
        // 0x2, image 0x4, voucher 0x8), so a bit still set marks a parameter that was never
        // supplied.
        var mask = -1

        reader.beginObject()
        var activateLink: Link? = null
        var verificationRequirements: ArrayList<VerificationRequirement>? = null
        var imageLink: Link? = null
        var convertToVoucherLink: Link? = null
        while (reader.hasNext()) {

            // A key that appears twice overwrites the earlier value; its bit is already clear.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected rather than treated as missing, so null never
                    // reaches the mask logic.
                    activateLink = (linkAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("activateLink", "activate", reader)).also {
                        mask = mask and (0x1).inv()
                    }
                }
                1 -> {
                    verificationRequirements = (arrayListOfVerificationRequirementAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "verificationRequirements",
                            "verification:requirement",
                            reader
                        )).also {
                        mask = mask and (0x2).inv()
                    }
                }

                2 -> {
                    imageLink = (linkAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "imageLink",
                            "image:verified",
                            reader
                        )).also {
                        mask = mask and (0x4).inv()
                    }
                }

                3 -> {
                    convertToVoucherLink = (linkAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "convertToVoucherLink",
                            "convertToVoucher",
                            reader
                        )).also {
                        mask = mask and (0x8).inv()
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be consumed as well, or the reader would be left mid-value
                    // for the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only when all four low bits are cleared, e.g. -1 with 0x1, 0x2, 0x4 and 0x8 removed
        // gives 0xFFFFFFF0. If only activate and image arrive, the mask is 0xFFFFFFFA and the
        // reflective path is taken.
        if (mask == 0xFFFFFFF0.toInt()) {
            // The casts cannot fail here, since each cleared bit means a non-null value was
            // assigned.
            return UserTicketLinks(
                activateLink as Link,
                verificationRequirements as ArrayList<VerificationRequirement>,
                imageLink as Link,
                convertToVoucherLink as Link
            )
        }

        // This synthetic constructor takes the four values plus the mask and a marker; set mask
        // bits make it substitute defaults for those positions.
        val constructor = constructorRef.let {
            if (it == null) {
                UserTicketLinks::class.java.getDeclaredConstructor(
                    Link::class.java,
                    ArrayList::class.java,
                    Link::class.java,
                    Link::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            } else {
                it
            }
        }
        // Absent fields are passed as null, and the trailing null fills the marker slot.
        return constructor.newInstance(
            activateLink,
            verificationRequirements,
            imageLink,
            convertToVoucherLink,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserTicketLinks?) {
        // Null is refused rather than written, and callers wanting JSON null must wrap the
        // adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same spelling that fromJson reads, so output round-trips through this
        // adapter.
        writer.beginObject()
        writer.name("activate")
        linkAdapter.toJson(writer, value_.activateLink)

        writer.name("verification:requirement")
        arrayListOfVerificationRequirementAdapter.toJson(writer, value_.verificationRequirements)

        writer.name("image:verified")
        linkAdapter.toJson(writer, value_.imageLink)

        writer.name("convertToVoucher")
        linkAdapter.toJson(writer, value_.convertToVoucherLink)

        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("UserTicketLinks")
            .append(')').toString()
    }
}
