/*
 * Converts UserTicket objects to and from JSON with Moshi, pairing each JSON key with one
 * constructor argument. Reading walks the object once and stores each recognised field in a local
 * variable. A bit mask records which of the four defaulted arguments (passengers, status, links,
 * embeds) appeared. The mask then decides between calling the primary constructor directly and
 * calling a reflective constructor that fills in the absent ones. Writing emits every field in a
 * fixed order, and both directions reuse delegate adapters built once from the Moshi instance
 * passed in.
 */
package com.fensanix.features.tickets.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class UserTicketJsonAdapter(moshi: Moshi) : JsonAdapter<UserTicket>() {

    /**
     * Positions here are the indices selectName returns, so the when branches in fromJson depend
     * on this order; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "expiry",
            "activationDate",
            "purchaseDate",
            "purchasePrice",
            "originalQuantity",
            "remainingQuantity",
            "passengers",
            "status",
            "_links",
            "_embedded"
    )

    /**
     * The last argument is only a field name for Moshi's error messages; stringAdapter reads just
     * id, while dateTimeAdapter serves both expiry and purchaseDate and intAdapter serves all
     * three int fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(), "expiry")

    /**
     * Same lookup as dateTimeAdapter, but the nullable Kotlin type lets activationDate take a JSON
     * null without throwing.
     */
    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> =
            moshi.adapter(DateTime::class.java, emptySet(), "activationDate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "purchasePrice")

    /**
     * Shared by passengers and status, both of which may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "passengers")

    private val userTicketLinksAdapter: JsonAdapter<UserTicketLinks> = moshi.adapter(UserTicketLinks::class.java, emptySet(), "links")

    private val userTicketEmbedsAdapter: JsonAdapter<UserTicketEmbeds> = moshi.adapter(UserTicketEmbeds::class.java, emptySet(), "embeds")

    @Volatile
    private var constructorRef: Constructor<UserTicket>? = null

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("UserTicket").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): UserTicket {
        // Starts with every bit set; cases 7 to 10 clear bit n for the argument at position n
        // (0x80 is bit 7 for passengers, up to 0x400, bit 10, for embeds), so a bit still set
        // marks an argument that should take its default.
        var mask0 = -1
        // All locals start null, so after the loop null means the key was absent or, for nullable
        // fields, given as null.
        var id: String? = null
        var expiry: DateTime? = null
        var activationDate: DateTime? = null
        var purchaseDate: DateTime? = null
        var purchasePrice: Int? = null
        var originalQuantity: Int? = null
        var remainingQuantity: Int? = null
        var passengers: String? = null
        var status: String? = null
        var links: UserTicketLinks? = null
        var embeds: UserTicketEmbeds? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A required key given as JSON null fails here with unexpectedNull, while a
                    // required key that is absent is caught only after the loop by
                    // missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    expiry = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiry", "expiry", reader)
                }
                // No mask bit is cleared here, so a missing activationDate is passed on as null.
                2 -> {
                    // Nullable
                    activationDate = nullableDateTimeAdapter.fromJson(reader)

                }
                3 -> {
                    purchaseDate = dateTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("purchaseDate", "purchaseDate", reader)
                }
                4 -> {
                    purchasePrice = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("purchasePrice", "purchasePrice", reader)
                }
                5 -> {
                    originalQuantity = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("originalQuantity", "originalQuantity",
                                    reader)
                }
                6 -> {
                    remainingQuantity = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("remainingQuantity", "remainingQuantity",
                                    reader)
                }
                7 -> {
                    // An explicit null still clears the bit, so the ticket gets null rather than
                    // the constructor default.
                    passengers = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    // links and embeds have defaults but are not nullable: an absent key uses the
                    // default, whereas an explicit null throws.
                    links = userTicketLinksAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("links", "_links", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    embeds = userTicketEmbedsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("embeds", "_embedded", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Skipping both the name and its value, however deeply nested, leaves the
                    // reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff87f is -1 with bits 7 to 10 cleared, meaning all four defaulted keys were read; a
        // payload missing only status leaves bit 8 set, so mask0 is 0xfffff97f and the else branch
        // runs.
        if (mask0 == 0xfffff87f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            return UserTicket(id ?: throw Util.missingProperty("id", "id", reader),
                    expiry ?: throw Util.missingProperty("expiry", "expiry", reader),
                    activationDate as DateTime?,
                    purchaseDate ?: throw Util.missingProperty("purchaseDate", "purchaseDate", reader),
                    purchasePrice ?: throw Util.missingProperty("purchasePrice", "purchasePrice",
                            reader),
                    originalQuantity ?: throw Util.missingProperty("originalQuantity",
                            "originalQuantity", reader),
                    remainingQuantity ?: throw Util.missingProperty("remainingQuantity",
                            "remainingQuantity", reader),
                    passengers as String?,
                    status as String?,
                    links as UserTicketLinks,
                    embeds as UserTicketEmbeds)

        } else {
            // The eleven argument types plus an int mask and the marker type match the extra
            // constructor Kotlin provides for default arguments; if UserTicket's constructor
            // changes, this list must follow or getDeclaredConstructor throws
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserTicket> = this.constructorRef
                    ?: UserTicket::class.java.getDeclaredConstructor(String::class.java, DateTime::class.java,
                            DateTime::class.java, DateTime::class.java, Int::class.java, Int::class.java,
                            Int::class.java, String::class.java, String::class.java,
                            UserTicketLinks::class.java,
                            UserTicketEmbeds::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }

            // Required fields are still checked here, mask0 tells the constructor which arguments
            // to replace with defaults, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                    expiry ?: throw Util.missingProperty("expiry", "expiry", reader),
                    activationDate,
                    purchaseDate ?: throw Util.missingProperty("purchaseDate", "purchaseDate", reader),
                    purchasePrice ?: throw Util.missingProperty("purchasePrice", "purchasePrice",
                            reader),
                    originalQuantity ?: throw Util.missingProperty("originalQuantity",
                            "originalQuantity", reader),
                    remainingQuantity ?: throw Util.missingProperty("remainingQuantity",
                            "remainingQuantity", reader),
                    passengers,
                    status,
                    links,
                    embeds,
                    mask0,
                    null)

        }
    }

    override fun toJson(writer: JsonWriter, value: UserTicket?) {
        if (value == null) {
            // Null is rejected rather than written; a nullSafe() wrapper handles null before this
            // method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in this fixed order, and links and embeds use "_links" and "_embedded"
        // to match fromJson; whether a null nullable field keeps its key depends on the writer's
        // serializeNulls setting.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("expiry")
        dateTimeAdapter.toJson(writer, value.expiry)
        writer.name("activationDate")
        nullableDateTimeAdapter.toJson(writer, value.activationDate)
        writer.name("purchaseDate")
        dateTimeAdapter.toJson(writer, value.purchaseDate)
        writer.name("purchasePrice")
        intAdapter.toJson(writer, value.purchasePrice)
        writer.name("originalQuantity")
        intAdapter.toJson(writer, value.originalQuantity)
        writer.name("remainingQuantity")
        intAdapter.toJson(writer, value.remainingQuantity)
        writer.name("passengers")
        nullableStringAdapter.toJson(writer, value.passengers)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("_links")
        userTicketLinksAdapter.toJson(writer, value.links)
        writer.name("_embedded")
        userTicketEmbedsAdapter.toJson(writer, value.embeds)
        writer.endObject()
    }
}
