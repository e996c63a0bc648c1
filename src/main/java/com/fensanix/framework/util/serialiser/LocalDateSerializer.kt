/*
 * Converts Joda LocalDate to and from JSON strings, reading through the asLocalDate extension and
 * writing LocalDate.toString.
 */
package com.fensanix.framework.util.serialiser

import com.fensanix.framework.util.asLocalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.joda.time.LocalDate

class LocalDateSerializer : JsonAdapter<LocalDate>() {

    override fun fromJson(reader: JsonReader): LocalDate? {
        // nextNull consumes the null token and returns null, so the reader moves past it.
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull<LocalDate>()
        return reader.nextString()?.run(String::asLocalDate)
    }

    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        // toString gives the ISO form, for example 2020-03-05, and a null value writes JSON null.
        writer.value(value?.run(LocalDate::toString))
    }
}
