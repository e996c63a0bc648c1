/*
 * Decodes a polymorphic UserTicketBarcode by reading its "provider" field ahead of time and then
 * handing the untouched object to the matching concrete adapter. Encoding dispatches on the
 * runtime subtype instead. A peeked copy of the reader finds the discriminator without consuming
 * input, so the chosen adapter still sees the object from its opening brace, with the provider
 * field included. The concrete adapters come from a Moshi instance built with JsonConverter's
 * registered adapters.
 */
package com.fensanix.puffin.util.serialisers

import com.fensanix.features.tickets.api.InitBarcode
import com.fensanix.features.tickets.api.TicketerBarcode
import com.fensanix.features.tickets.api.UserTicketBarcode
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserTicketBarcodeJsonAdapter : JsonAdapter<UserTicketBarcode>() {
    private val moshi = JsonConverter.addAdapters(Moshi.Builder()).build()
    private val options = JsonReader.Options.of("provider")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "provider")
    private val ticketerAdapter: JsonAdapter<TicketerBarcode> = moshi.adapter(TicketerBarcode::class.java)
    private val initAdapter: JsonAdapter<InitBarcode> = moshi.adapter(InitBarcode::class.java)

    override fun fromJson(reader: JsonReader): UserTicketBarcode? {
        // Reading from the peek leaves reader where it was. For {"id":1,"provider":"init"} the
        // loop skips "id" and 1 and reads "init", and InitBarcode's adapter then parses the full
        // object.
        val peekReader = reader.peekJson()
        peekReader.beginObject()
        var provider: String? = null
        val entityProviderCondition = true
        while (entityProviderCondition) {
            if (!peekReader.hasNext()) break
            // selectName returns 0 only for "provider" and -1 for any other name. The loop ends at
            // the first provider value or at the end of the object.
            when (peekReader.selectName(options)) {
                0 -> {
                    provider = stringAdapter.fromJson(peekReader)
                    if (provider == null) {
                        throw JsonDataException("Non-null value 'provider' was null at ${reader.path}")
                    }
                    break
                }
                else -> {
                    peekReader.skipName()
                    peekReader.skipValue()
                }
            }
        }

        // Only the exact values "init" and "ticketer" are recognised; anything else, or no
        // provider, skips the object and returns null.
        return when (provider) {
            "init" -> initAdapter.fromJson(reader)
            "ticketer" -> ticketerAdapter.fromJson(reader)
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    /**
     * The concrete adapter writes the whole object, provider included; a null or unknown kind
     * writes null.
     */
    override fun toJson(writer: JsonWriter, value: UserTicketBarcode?) {
        when (value) {
            is TicketerBarcode -> ticketerAdapter.toJson(writer, value)
            is InitBarcode -> initAdapter.toJson(writer, value)
            else -> writer.nullValue()
        }
    }
}
