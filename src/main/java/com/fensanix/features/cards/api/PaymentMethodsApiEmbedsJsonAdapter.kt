/*
 * Reads and writes PaymentMethodsApiEmbeds as a JSON object whose only known key,
 * "payment-method", holds a list of PaymentMethodCard; the list itself is handled by a Moshi
 * adapter for ArrayList<PaymentMethodCard>. fromJson walks the object, skips unknown keys and
 * records in a bit mask whether the list was read. If it was, the normal constructor is called; if
 * not, a reflective defaults constructor is looked up once, cached and called with that mask.
 * toJson always writes the key.
 */
package com.fensanix.features.cards.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class PaymentMethodsApiEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentMethodsApiEmbeds>() {
    /**
     * selectName returns 0 for "payment-method" and -1 for any name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("payment-method")

    private val arrayListOfPaymentMethodCardAdapter: JsonAdapter<ArrayList<PaymentMethodCard>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, PaymentMethodCard::class.java),
            emptySet(), "paymentMethods")

    @Volatile
    private var constructorRef: Constructor<PaymentMethodsApiEmbeds>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PaymentMethodsApiEmbeds").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentMethodsApiEmbeds {
        var paymentMethods: ArrayList<PaymentMethodCard>? = null
        // All bits start set; clearing bit 0 records that paymentMethods came from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for the key throws instead of falling back to the
                    // default.
                    paymentMethods = arrayListOfPaymentMethodCardAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("paymentMethods", "payment-method", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: after the key is read, -1 and 0xfffffffe leaves exactly 0xfffffffe, so the
        // direct constructor is used.
        if (mask0 == 0xfffffffe.toInt()) {
            return PaymentMethodsApiEmbeds(
                    paymentMethods = paymentMethods!!
            )
        } else {
            // Reached only when the key was absent; the volatile field lets later calls on any
            // thread reuse the constructor found here.
            val localConstructor: Constructor<PaymentMethodsApiEmbeds> = this.constructorRef ?:
            PaymentMethodsApiEmbeds::class.java.getDeclaredConstructor(
                                ArrayList::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                                .also { this.constructorRef = it }
            // Bit 0 is still set in mask0, which tells the Kotlin defaults constructor to ignore
            // the null list and use the declared default.
            return localConstructor.newInstance(
                    paymentMethods,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PaymentMethodsApiEmbeds?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("payment-method")
        arrayListOfPaymentMethodCardAdapter.toJson(writer, value_.paymentMethods)
        writer.endObject()
    }
}
