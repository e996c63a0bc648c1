/*
 * Decodes a ConfigString from either a bare JSON string or an object whose "android" key holds the
 * string, and always encodes it as an object with that one key. Decoding starts from an empty
 * ConfigString and keeps it unchanged for any other token.
 */
package com.fensanix.framework.util.serialiser

import com.fensanix.config.api.ConfigString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ConfigStringJsonAdapter : JsonAdapter<ConfigString?>() {

    override fun fromJson(reader: JsonReader): ConfigString? {
        val result = ConfigString("")
        if (reader.hasNext()) {
            if (reader.peek() == JsonReader.Token.STRING) {
                result.android = reader.nextString()
            } else if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                reader.beginObject()
                while (reader.hasNext()) {
                    // selectName returns 0 for "android" and -1 otherwise; for
                    // {"android":"a","ios":"b"} android becomes "a" and "ios" is skipped by name
                    // and value.
                    val selectedName = reader.selectName(JsonReader.Options.of("android"))
                    when (selectedName) {
                        0 -> result.android = reader.nextString()
                        -1 -> {
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
            } else {
                // Other tokens, such as null or a number, are consumed so the reader stays in
                // step, and the empty result is returned.
                reader.skipValue()
            }
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ConfigString?) {
        writer.beginObject()
        // A null value is written as {"android":""}, not as JSON null.
        writer.name("android").value(value?.android ?: "")
        writer.endObject()
    }
}
