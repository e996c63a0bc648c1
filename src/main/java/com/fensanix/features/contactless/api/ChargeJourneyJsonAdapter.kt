/*
 * Reads and writes ChargeJourney JSON with Moshi, mapping twelve snake_case names to properties
 * through per-type adapters created once and shared between fields. fromJson collects each value
 * into a local and throws when a required value is null or missing. It also clears one bitmask bit
 * for each defaulted property it reads. If all nine defaulted properties appeared, it calls the
 * constructor directly; otherwise it passes the mask to Kotlin's defaults constructor, looked up
 * by reflection on first use and cached. toJson writes every name in the same fixed order.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.joda.time.DateTime

class ChargeJourneyJsonAdapter (
    moshi: Moshi
) : JsonAdapter<ChargeJourney>() {
    /**
     * A name's position in this list is the selectName index used by the when in fromJson, from
     * charge_amount at 0 to fare_type at 11; reordering one without the other sends values to the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("charge_amount",
            "fare_amount", "total_adjustment_amount", "adjustment_product_applied", "description", "route",
            "start_location", "end_location", "start_date_time", "end_date_time", "is_complete",
            "fare_type")

    /**
     * Shared by charge_amount and fare_amount; the boxed Int type lets a JSON null decode to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "charge")

    /**
     * Adapter for total_adjustment_amount; a null it returns becomes unexpectedNull in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "adjustedPrice")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "adjustedProduct")

    /**
     * Used for start_location, whose null is rejected by the throw in branch 6 of fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "startLocation")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(),
            "startDateTime")

    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
            emptySet(), "endDateTime")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "complete")

    /**
     * Cached on first use by the reflective path and volatile for other threads; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChargeJourney>? = null

    /**
     * 35 is the exact length: 21 for the prefix, 13 for ChargeJourney and 1 for the bracket.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ChargeJourney").append(')')
    }

    override fun fromJson(reader: JsonReader): ChargeJourney {
        // Locals start null so that a required value still null after the loop can be reported as
        // missing.
        var charge: Int? = null
        var fare: Int? = null
        var adjustedPrice: Int? = null
        var adjustedProduct: String? = null
        var description: String? = null
        var route: String? = null
        var startLocation: String? = null
        var endLocation: String? = null
        var startDateTime: DateTime? = null
        var endDateTime: DateTime? = null
        // Being a non-null Boolean, it starts false; if is_complete is absent, bit 10 stays set
        // and the defaults constructor uses its own default instead of this false.
        var complete: Boolean = false
        var type: String? = null
        // Bit i matches constructor parameter i; bits 2, 6 and 8 belong to the required
        // adjustedPrice, startLocation and startDateTime and are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Null is accepted and still clears bit 0, so an explicit null replaces the
                    // default while an absent key keeps it; the other nullable fields behave the
                    // same way.
                    charge = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fare = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // This value is required with no default, so no mask bit changes; a JSON null
                // fails at once, while an absent key fails after the loop through missingProperty.
                2 -> adjustedPrice = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("adjustedPrice", "total_adjustment_amount",
                        reader)
                3 -> {
                    adjustedProduct = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    route = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> startLocation = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("startLocation", "start_location", reader)
                7 -> {
                    endLocation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> startDateTime = dateTimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("startDateTime", "start_date_time", reader)
                9 -> {
                    endDateTime = nullableDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // Null is rejected for is_complete even though the property has a default.
                    complete = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("complete", "is_complete", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff144 is -1 with bits 0, 1, 3, 4, 5, 7, 9, 10 and 11 cleared; the bits left in the
        // low twelve are 0x004, 0x040 and 0x100, the three required ones, so equality means every
        // defaulted property was read.
        if (mask0 == 0xfffff144.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ChargeJourney(
                charge,
                fare,
                adjustedPrice ?: throw Util.missingProperty("adjustedPrice",
                        "total_adjustment_amount", reader),
                adjustedProduct,
                description,
                route,
                startLocation ?: throw Util.missingProperty("startLocation",
                        "start_location", reader),
                endLocation,
                startDateTime ?: throw Util.missingProperty("startDateTime",
                        "start_date_time", reader),
                endDateTime,
                complete,
                type
            )
        }
        // The parameter types mirror the twelve values passed below, with boxed Int for charge and
        // fare and primitive int and boolean for adjustedPrice and complete, followed by the int
        // mask and the marker Kotlin adds for default arguments.
        val localConstructor: Constructor<ChargeJourney> = this.constructorRef ?:
                ChargeJourney::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, DateTime::class.java, DateTime::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Call the constructor using null for all masked properties and primitives
        return localConstructor.newInstance(
            charge,
            fare,
            adjustedPrice ?: throw Util.missingProperty("adjustedPrice",
                    "total_adjustment_amount", reader),
            adjustedProduct,
            description,
            route,
            startLocation ?: throw Util.missingProperty("startLocation", "start_location",
                    reader),
            endLocation,
            startDateTime ?: throw Util.missingProperty("startDateTime", "start_date_time",
                    reader),
            endDateTime,
            complete,
            type,
            mask0,
            null
        )
    }

    /**
     * Writes all twelve names in options order, whatever fromJson read; null properties go to the
     * nullable adapters, and a null object must be wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ChargeJourney?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("charge_amount")
        nullableIntAdapter.toJson(writer, value_.charge)
        writer.name("fare_amount")
        nullableIntAdapter.toJson(writer, value_.fare)
        writer.name("total_adjustment_amount")
        intAdapter.toJson(writer, value_.adjustedPrice)
        writer.name("adjustment_product_applied")
        nullableStringAdapter.toJson(writer, value_.adjustedProduct)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("route")
        nullableStringAdapter.toJson(writer, value_.route)
        writer.name("start_location")
        stringAdapter.toJson(writer, value_.startLocation)
        writer.name("end_location")
        nullableStringAdapter.toJson(writer, value_.endLocation)
        writer.name("start_date_time")
        dateTimeAdapter.toJson(writer, value_.startDateTime)
        writer.name("end_date_time")
        nullableDateTimeAdapter.toJson(writer, value_.endDateTime)
        writer.name("is_complete")
        booleanAdapter.toJson(writer, value_.complete)
        writer.name("fare_type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
