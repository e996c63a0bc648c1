/*
 * Reads and writes UserTicketEmbeds as a JSON object whose six keys differ from the Kotlin
 * property names. Each value is delegated to an adapter for its type, obtained from Moshi at
 * construction. fromJson walks the object once and stores each recognised value in a local. It
 * rejects JSON null for every field except barcode and clears a bit in mask0 for each key seen.
 * The mask then picks the primary constructor when all six keys were present, or a cached,
 * reflected Kotlin defaults constructor that fills in the missing ones. toJson writes the six keys
 * in a fixed order.
 */
package com.fensanix.features.tickets.api

import com.fensanix.features.coverage.api.Coverage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserTicketEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserTicketEmbeds>() {
    /**
     * This order defines the indices selectName returns, 0 for "topup" through 5 for "barcode".
     * These indices match the when branches and the mask bits 1, 2, 4, 8, 16 and 32.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topup", "word",
            "passenger:class", "activate:schedule", "coverage", "barcode")

    /**
     * The last argument is the property name Moshi reports in error messages about this adapter.
     */
    private val arrayListOfTopupAdapter: JsonAdapter<ArrayList<Topup>> = moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, Topup::class.java),
            emptySet(), "topups")

    private val arrayListOfWordAdapter: JsonAdapter<ArrayList<Word>> = moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, Word::class.java),
            emptySet(), "wordsOfTheDay")

    private val arrayListOfPassengerClassAdapter: JsonAdapter<ArrayList<PassengerClass>> = moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, PassengerClass::class.java),
            emptySet(), "passengerClasses")

    private val userTicketActivateScheduleAdapter: JsonAdapter<UserTicketActivateSchedule> =
            moshi.adapter(UserTicketActivateSchedule::class.java, emptySet(), "activateSchedule")

    private val coverageAdapter: JsonAdapter<Coverage> = moshi.adapter(Coverage::class.java,
            emptySet(), "coverage")

    private val nullableUserTicketBarcodeAdapter: JsonAdapter<UserTicketBarcode?> =
            moshi.adapter(UserTicketBarcode::class.java, emptySet(), "barcode")

    /**
     * 38 is the exact length of the result: 21 prefix characters, 16 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserTicketEmbeds").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<UserTicketEmbeds>? = null

    override fun fromJson(reader: JsonReader): UserTicketEmbeds {
        var topups: ArrayList<Topup>? = null
        var wordsOfTheDay: ArrayList<Word>? = null
        var passengerClasses: ArrayList<PassengerClass>? = null
        var activateSchedule: UserTicketActivateSchedule? = null
        var coverage: Coverage? = null
        var barcode: UserTicketBarcode? = null
        // All bits start set, and each key read clears its own bit. When all six keys appear, the
        // low six bits are zero and the value is 0xffffffc0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any of the five non-null fields fails at once, naming the
                    // property and the JSON key, rather than falling back to the default.
                    topups = arrayListOfTopupAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("topups", "topup",
                                    reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    wordsOfTheDay = arrayListOfWordAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wordsOfTheDay", "word",
                                    reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    passengerClasses = arrayListOfPassengerClassAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("passengerClasses",
                                    "passenger:class", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    activateSchedule = userTicketActivateScheduleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("activateSchedule",
                                    "activate:schedule", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    coverage = coverageAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("coverage", "coverage",
                                    reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    // Barcode is nullable, so an explicit null is accepted and still clears bit
                    // 32.
                    barcode = nullableUserTicketBarcodeAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                -1 -> {
                    // Keys not in options are skipped along with their whole value. A repeated key
                    // overwrites the earlier value and clears the same bit again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no defaults need to be applied
        return if (mask0 == 0xffffffc0.toInt()) {
            UserTicketEmbeds(
                    topups = topups as ArrayList<Topup>,
                    wordsOfTheDay = wordsOfTheDay as ArrayList<Word>,
                    passengerClasses = passengerClasses as ArrayList<PassengerClass>,
                    activateSchedule = activateSchedule as UserTicketActivateSchedule,
                    coverage = coverage as Coverage,
                    barcode = barcode
            )
        } else {
            // Example: an object with only "topup" and "barcode" leaves mask0 at 0xffffffde. Bits
            // 2, 4, 8 and 16 then tell the constructor to use the default word list, class list,
            // schedule and coverage in place of the nulls passed for them. Concurrent first calls
            // may each look up the constructor, and whichever result is stored is equivalent.
            val localConstructor: Constructor<UserTicketEmbeds> = constructorRef ?:
            UserTicketEmbeds::class.java.getDeclaredConstructor(
                    ArrayList::class.java,
                    ArrayList::class.java,
                    ArrayList::class.java,
                    UserTicketActivateSchedule::class.java,
                    Coverage::class.java,
                    UserTicketBarcode::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                    topups,
                    wordsOfTheDay,
                    passengerClasses,
                    activateSchedule,
                    coverage,
                    barcode,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes all six keys in the same order as the options, with the barcode going through the
     * nullable adapter. A null value_ is refused; nullSafe() is the way to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UserTicketEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topup")
        arrayListOfTopupAdapter.toJson(writer, value_.topups)
        writer.name("word")
        arrayListOfWordAdapter.toJson(writer, value_.wordsOfTheDay)
        writer.name("passenger:class")
        arrayListOfPassengerClassAdapter.toJson(writer, value_.passengerClasses)
        writer.name("activate:schedule")
        userTicketActivateScheduleAdapter.toJson(writer, value_.activateSchedule)
        writer.name("coverage")
        coverageAdapter.toJson(writer, value_.coverage)
        writer.name("barcode")
        nullableUserTicketBarcodeAdapter.toJson(writer, value_.barcode)
        writer.endObject()
    }
}
