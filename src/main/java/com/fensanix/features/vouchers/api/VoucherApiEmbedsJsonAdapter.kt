/*
 * Reads and writes VoucherApiEmbeds as a JSON object with voucher and subscription arrays, each
 * handled by a Moshi adapter for an ArrayList of its item type. Unknown keys are skipped and an
 * explicit null for either array is rejected. Missing keys fall back to the class's empty-list
 * defaults through a cached reflective constructor. toJson always writes both keys, with the
 * subscriptions property under the JSON name subscription.
 */
package com.fensanix.features.vouchers.api

import com.fensanix.features.subscriptions.api.Subscription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoucherApiEmbedsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoucherApiEmbeds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("voucher", "subscription")

    private val arrayListOfVoucherAdapter: JsonAdapter<ArrayList<Voucher>> = moshi.adapter(
        Types.newParameterizedType(ArrayList::class.java, Voucher::class.java), emptySet(), "voucher")

    private val arrayListOfSubscriptionAdapter: JsonAdapter<ArrayList<Subscription>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Subscription::class.java), emptySet(), "subscriptions")

    @Volatile
    private var constructorRef: Constructor<VoucherApiEmbeds>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VoucherApiEmbeds").append(')')
    }

    override fun fromJson(reader: JsonReader): VoucherApiEmbeds? {
        var voucher: ArrayList<Voucher>? = null
        var subscriptions: ArrayList<Subscription>? = null
        // Each cleared bit marks a property that was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    voucher = arrayListOfVoucherAdapter.fromJson(reader)
                    if (voucher == null) {
                        // Both properties are non-null, so a JSON null fails here with an error
                        // naming the property and the JSON key instead of storing null.
                        throw Util.unexpectedNull("voucher", "voucher", reader)
                    }
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    subscriptions = arrayListOfSubscriptionAdapter.fromJson(reader)
                    if (subscriptions == null) {
                        throw Util.unexpectedNull("subscriptions", "subscription", reader)
                    }
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 cleared, meaning both arrays were read and are non-null, so
        // the primary constructor is called directly.
        if (mask0 == 0xfffffffc.toInt()) {
            return VoucherApiEmbeds(
                voucher!!,
                subscriptions!!
            )
        }
        // When a key is missing, for example only voucher present giving mask -2, the defaults
        // constructor receives null for subscriptions together with the mask. The set bit makes it
        // substitute a new empty ArrayList.
        val localConstructor: Constructor<VoucherApiEmbeds> = this.constructorRef ?: 
            VoucherApiEmbeds::class.java.getDeclaredConstructor(ArrayList::class.java,
                ArrayList::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also{ this.constructorRef = it }
        return localConstructor.newInstance(
            voucher,
            subscriptions,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: VoucherApiEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("voucher")
        arrayListOfVoucherAdapter.toJson(writer, value_.voucher)
        writer.name("subscription")
        arrayListOfSubscriptionAdapter.toJson(writer, value_.subscriptions)
        writer.endObject()
    }
}
