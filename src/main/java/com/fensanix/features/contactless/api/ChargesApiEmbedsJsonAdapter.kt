/*
 * Converts ChargesApiEmbeds to and from a JSON object whose only recognised key is "charges",
 * handing the list itself to a Moshi adapter for List<Charge>. Decoding records which constructor
 * parameters were supplied in a bit mask. It then either calls the constructor directly or,
 * through a cached reflective constructor, lets Kotlin fill in the declared default.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChargesApiEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChargesApiEmbeds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("charges")

    private val listOfChargeAdapter: JsonAdapter<List<Charge>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Charge::class.java),
            emptySet(), "charges")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ChargesApiEmbeds" + ")"

    @Volatile
    private var constructorRef: Constructor<ChargesApiEmbeds>? = null

    override fun fromJson(reader: JsonReader): ChargesApiEmbeds {
        var charges: List<Charge>? = null
        // A set bit 0 means "charges" has not been seen yet, and -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName();
                    reader.skipValue()
                }
                0 -> {
                    charges = listOfChargeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("charges", "charges", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"charges": []} clears bit 0, so mask0 is -2 (0xfffffffe) and the plain
        // constructor is used. An object without "charges" leaves -1, which the synthetic defaults
        // constructor reads as "use the default for charges".
        if (mask0 == 0xfffffffe.toInt()) {
            return ChargesApiEmbeds(
                charges = charges!!
            )
        } else {
            val localConstructorRef = this.constructorRef
            // The result of the reflective lookup is stored in constructorRef, so later decodes
            // reuse it.
            val constructor = localConstructorRef ?:
            ChargesApiEmbeds::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util
                .DEFAULT_CONSTRUCTOR_MARKER)
                    .apply {
                this@ChargesApiEmbedsJsonAdapter.constructorRef = this
            }
            return constructor.newInstance(charges, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChargesApiEmbeds?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("charges")
        listOfChargeAdapter.toJson(writer, value_.charges)
        writer.endObject()
    }
}
