/*
 * Converts Joda DateTime to and from JSON strings through the asDateTime and asApiString
 * extensions, passing JSON null through as null.
 */
package com.fensanix.framework.util.serialiser

import com.fensanix.framework.util.asApiString
import com.fensanix.framework.util.asDateTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.joda.time.DateTime

class DateTimeSerializer : JsonAdapter<DateTime>() {

    override fun fromJson(reader: JsonReader): DateTime? {
        return if (reader.peek() == JsonReader.Token.NULL) {
            // The null token has to be consumed before returning, or the reader stays positioned
            // on it.
            reader.skipValue()
            null // otherwise it breaks!
        } else {
            reader.nextString()?.run(String::asDateTime)
        }
    }

    override fun toJson(writer: JsonWriter, value: DateTime?) {
        // A null DateTime writes JSON null, because value gets a null string.
        writer.value(value?.run(DateTime::asApiString))
    }
}
