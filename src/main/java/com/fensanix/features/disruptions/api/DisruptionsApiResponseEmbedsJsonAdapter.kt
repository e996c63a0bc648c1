/*
 * Converts the embeds object between JSON and DisruptionsApiResponseEmbeds, mapping the "alert"
 * key to the alerts list through a Moshi adapter built for ArrayList<DisruptionAlert>. fromJson
 * records in a bitmask whether "alert" appeared. If it did, the list goes to the ordinary
 * constructor; otherwise a reflected constructor receives the mask, so the class's empty-list
 * default is used. An explicit JSON null for "alert" is rejected rather than replaced by the
 * default.
 */
package com.fensanix.features.disruptions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class DisruptionsApiResponseEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<DisruptionsApiResponseEmbeds>() {

    private val options: JsonReader.Options = JsonReader.Options.of("alert")

    /**
     * The parameterized type lets Moshi choose the element adapter for DisruptionAlert; "alerts"
     * names the property in error messages.
     */
    private val arrayListOfDisruptionAlertAdapter: JsonAdapter<ArrayList<DisruptionAlert>> =
        moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, DisruptionAlert::class.java),
            emptySet(),
            "alerts",
        )

    @Volatile
    private var constructorRef: Constructor<DisruptionsApiResponseEmbeds>? = null

    override fun fromJson(reader: JsonReader): DisruptionsApiResponseEmbeds {
        var alerts: ArrayList<DisruptionAlert>? = null
        // Bit i (value 1 << i) set means parameter i came from the default value, not the JSON.
        var defaultsMask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    alerts = arrayListOfDisruptionAlertAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("alerts", "alert", reader)
                    defaultsMask = defaultsMask and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // alerts is declared non-null; a JSON null has already thrown above.
        val value = alerts

        // For {"alert": []}, bit 0 is cleared, turning -1 into -2, and the empty list is passed
        // directly; for {} the mask stays -1 and control falls through.
        if (defaultsMask == -2) {
            return DisruptionsApiResponseEmbeds(
                Objects.requireNonNull(
                    value,
                    "null cannot be cast to non-null type java.util.ArrayList<com.fensanix.features.disruptions.api.DisruptionAlert>"
                )!!
            )
        }

        val ctor = constructorRef
            ?: DisruptionsApiResponseEmbeds::class.java
                .getDeclaredConstructor(ArrayList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }

        // Here value is null, and the constructor ignores it because bit 0 of the mask tells it to
        // use arrayListOf(); the trailing null fills the marker parameter.
        return ctor.newInstance(value, defaultsMask, null)
    }

    override fun toJson(writer: JsonWriter, value_: DisruptionsApiResponseEmbeds?) {
        writer.beginObject()
        writer.name("alert")
        arrayListOfDisruptionAlertAdapter.toJson(writer, value_!!.alerts)
        writer.endObject()
    }

    /**
     * The capacity of 50 matches the result: 21 characters of prefix, 28 of class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("DisruptionsApiResponseEmbeds").append(')')
    }
}
