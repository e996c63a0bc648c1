/*
 * Converts between the JSON form of a disruption alert and DisruptionAlert, covering five string
 * fields, a list of DateRange values, and the nested "_embedded" and "_links" objects. The nested
 * objects are handed to the adapters moshi supplies for DisruptionAlertEmbeds and
 * DisruptionAlertLinks. fromJson reads the object once and clears one mask bit for each recognised
 * key. It uses the plain constructor only when all eight keys appeared; otherwise it passes the
 * mask to a reflectively found constructor so the absent parameters get their defaults. toJson
 * writes all eight keys in a fixed order, using the same JSON names.
 */
package com.fensanix.features.disruptions.api

import com.fensanix.api.DateRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DisruptionAlertJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisruptionAlert>() {
    /**
     * The position of each name here is both its branch number in fromJson and the mask bit it
     * clears. Inserting a name therefore means shifting every later bit constant and the final
     * comparison value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "header", "description",
            "activePeriods", "cause", "effect", "_embedded", "_links")

    /**
     * One String adapter serves all five string fields: id, header, description, cause and effect.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val arrayListOfDateRangeAdapter: JsonAdapter<ArrayList<DateRange>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, DateRange::class.java),
        emptySet(), "activePeriods")

    private val disruptionAlertEmbedsAdapter: JsonAdapter<DisruptionAlertEmbeds> =
        moshi.adapter(DisruptionAlertEmbeds::class.java, emptySet(), "embeds")

    private val disruptionAlertLinksAdapter: JsonAdapter<DisruptionAlertLinks> =
        moshi.adapter(DisruptionAlertLinks::class.java, emptySet(), "links")

    /**
     * This holds the reflective constructor after the first lookup so later calls skip reflection.
     * Two threads may both perform the lookup, and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<DisruptionAlert>? = null

    /**
     * The capacity of 37 is the exact length of the result: 21 + 15 + 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DisruptionAlert").append(')')
    }

    override fun fromJson(reader: JsonReader): DisruptionAlert {
        var id: String? = null
        var header: String? = null
        var description: String? = null
        var activePeriods: ArrayList<DateRange>? = null
        var cause: String? = null
        var effect: String? = null
        var embeds: DisruptionAlertEmbeds? = null
        var links: DisruptionAlertLinks? = null
        // A set bit marks a property that was not present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unrecognised name, so the name and its value
                    // are both skipped before the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any known key throws a data error instead of counting as
                    // missing; only an absent key reaches the defaults path.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    header = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("header", "header", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("description", "description", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    activePeriods = arrayListOfDateRangeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("activePeriods", "activePeriods", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    cause = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cause",
                            "cause", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    effect = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effect",
                            "effect", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    // The JSON key "_embedded" fills the property embeds, and "_links" below fills
                    // links; the error message reports both names.
                    embeds = disruptionAlertEmbedsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("embeds", "_embedded", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    links = disruptionAlertLinksAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("links", "_links", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The value 0xffffff00 is the mask with all eight low bits cleared. If only "_links" is
        // missing, the mask ends as 0xffffff80 with bit 7 set, and the reflective path supplies
        // the default for links.
        if (mask == 0xffffff00.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return DisruptionAlert(
                id as String,
                header as String,
                description as String,
                activePeriods as ArrayList<DateRange>,
                cause as String,
                effect as String,
                embeds as DisruptionAlertEmbeds,
                links as DisruptionAlertLinks
            )
        } else {
            // This finds the constructor that takes the eight properties plus an Int mask and a
            // marker. Kotlin uses that form to apply a parameter's default whenever its mask bit
            // is set.
            val localConstructor: Constructor<DisruptionAlert> = this.constructorRef ?:
                DisruptionAlert::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, ArrayList::class.java,
                        String::class.java, String::class.java, DisruptionAlertEmbeds::class.java,
                        DisruptionAlertLinks::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Locals for absent keys are still null at this point. Their set bits tell the
            // constructor to use defaults instead, and the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(id,
                    header,
                    description,
                    activePeriods,
                    cause,
                    effect,
                    embeds,
                    links,
                    mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DisruptionAlert?) {
        // A null alert is rejected outright. Callers that need null written as JSON must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("header")
        stringAdapter.toJson(writer, value_.header)

        writer.name("description")
        stringAdapter.toJson(writer, value_.description)

        writer.name("activePeriods")
        arrayListOfDateRangeAdapter.toJson(writer, value_.activePeriods)

        writer.name("cause")
        stringAdapter.toJson(writer, value_.cause)

        writer.name("effect")
        stringAdapter.toJson(writer, value_.effect)

        // The underscore key names match the ones fromJson accepts, so toJson output reads back
        // through this adapter.
        writer.name("_embedded")
        disruptionAlertEmbedsAdapter.toJson(writer, value_.embeds)

        writer.name("_links")
        disruptionAlertLinksAdapter.toJson(writer, value_.links)

        writer.endObject()
    }
}
