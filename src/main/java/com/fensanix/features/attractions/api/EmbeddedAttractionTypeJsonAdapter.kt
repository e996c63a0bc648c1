/*
 * Reads and writes EmbeddedAttractionType as a JSON object with the keys "value" and
 * "field_attraction_category_icon", handing each property to an adapter obtained from the Moshi
 * instance. fromJson fills local variables and clears one bit of a mask for each key it reads. It
 * then builds the object with the primary constructor if both keys were seen, and otherwise
 * through a reflected constructor that receives the mask. toJson always writes both keys in the
 * same order.
 */
package com.fensanix.features.attractions.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbeddedAttractionTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbeddedAttractionType>() {

    /**
     * selectName returns the index of the matching name here, so 0 means "value" and 1 means the
     * icon key, matching the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("value", "field_attraction_category_icon")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "value"
        )

    private val arrayListOfInflatedAttractionIconAdapter:
            JsonAdapter<ArrayList<InflatedAttractionIcon>> =
        moshi.adapter(
            Types.newParameterizedType(
                ArrayList::class.java,
                InflatedAttractionIcon::class.java
            ),
            emptySet(),
            "icon"
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(EmbeddedAttractionType)"

    /**
     * The reflected constructor is cached after the first lookup; if two threads race, the lookup
     * simply runs twice.
     */
    @Volatile
    private var constructorRef:
            Constructor<EmbeddedAttractionType>? = null

    override fun fromJson(
        reader: JsonReader,
    ): EmbeddedAttractionType {
        var value_: String? = null
        var icon: ArrayList<InflatedAttractionIcon>? = null
        // One bit is cleared per property read; -4 means both were present.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under a present key throws instead of being treated as an absent
                    // key.
                    value_ = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "value__",
                            "value",
                            reader
                        )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    icon = arrayListOfInflatedAttractionIconAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "icon",
                            "field_attraction_category_icon",
                            reader
                        )
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown keys return -1, and both the name and its value are skipped so the
                    // reader stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, reading only "value" leaves mask0 at -2, so the else branch runs.
        return if (mask0 == 0xfffffffc.toInt()) {
            EmbeddedAttractionType(
                value_!!,
                icon!!,
            )
        } else {
            val localConstructor = constructorRef
                ?: EmbeddedAttractionType::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        ArrayList::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also { constructorRef = it }
            // The mask bits still set tell the constructor which arguments to replace with their
            // declared defaults, and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                value_,
                icon,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: EmbeddedAttractionType?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Because both keys are always written, this output is read back through the
        // primary-constructor path.
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("field_attraction_category_icon")
        arrayListOfInflatedAttractionIconAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
