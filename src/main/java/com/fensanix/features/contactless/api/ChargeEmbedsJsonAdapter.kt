/*
 * Converts ChargeEmbeds to and from JSON with Moshi, handing each list to a list adapter built
 * once in the constructor. fromJson matches names through options and records in a bitmask which
 * defaulted properties it read. It then builds the object directly when both were present, or
 * through Kotlin's defaults constructor, found by reflection and cached, when either was missing.
 * toJson always writes both lists.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ChargeEmbedsJsonAdapter (
    moshi: Moshi
) : JsonAdapter<ChargeEmbeds>() {
    /**
     * Each name's position here is the selectName result, so this order must match the when
     * branches in fromJson: journeys is 0, retail is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("journeys",
            "retail")

    private val listOfChargeJourneyAdapter: JsonAdapter<List<ChargeJourney>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChargeJourney::class.java), emptySet(),
            "journeys")

    private val listOfChargeRetailAdapter: JsonAdapter<List<ChargeRetail>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChargeRetail::class.java), emptySet(),
            "retail")

    /**
     * The defaults constructor is cached after its first lookup and is volatile so other threads
     * see it; two threads that race here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChargeEmbeds>? = null

    /**
     * Capacity 34 is the exact length: 21 for the prefix, 12 for ChargeEmbeds and 1 for the
     * closing bracket.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ChargeEmbeds").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ChargeEmbeds {
        var journeys: List<ChargeJourney>? = null
        var retail: List<ChargeRetail>? = null
        // Starts with every bit set; bit 0 is cleared when journeys is read and bit 1 when retail
        // is, and a bit left set tells the defaults constructor to use that property's default.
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
                    // A JSON null list is rejected here rather than replaced by the default.
                    journeys = listOfChargeJourneyAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("journeys", "journeys", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    retail = listOfChargeRetailAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("retail", "retail", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so both lists came from JSON and neither
        // cast can meet a null.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ChargeEmbeds(
                journeys as List<ChargeJourney>,
                retail as List<ChargeRetail>
            )
        }
        // Example: if only journeys is present, mask0 is 0xfffffffe; bit 1 is still set, so retail
        // is passed as null and the constructor substitutes its default empty list.
        val localConstructor: Constructor<ChargeEmbeds> = this.constructorRef ?:
                ChargeEmbeds::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Call the constructor using null for all masked properties and primitives
        return localConstructor.newInstance(journeys, retail, mask0, null)
    }

    /**
     * Writes both names in a fixed order, whatever fromJson saw; a null object must go through
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ChargeEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("journeys")
        listOfChargeJourneyAdapter.toJson(writer, value_.journeys)
        writer.name("retail")
        listOfChargeRetailAdapter.toJson(writer, value_.retail)
        writer.endObject()
    }
}
