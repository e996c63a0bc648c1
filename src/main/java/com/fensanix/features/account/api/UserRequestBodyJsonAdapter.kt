/*
 * Converts UserRequestBody to and from JSON using two nullable string keys, email and password.
 * While reading, it records in a bit mask which keys appeared. When both appeared it calls the
 * primary constructor; otherwise it calls a reflective defaults constructor, looked up once and
 * cached, so absent keys take the class's default values. Writing names both keys on every call.
 */
package com.fensanix.features.account.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "password")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "email")
    /**
     * Volatile so that a constructor cached by one thread is visible to others; if two threads
     * race, the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<UserRequestBody>? = null
    override fun fromJson(reader: JsonReader): UserRequestBody {
        var email: String? = null
        var password: String? = null
        // All bits start set and each key read clears its own bit (email is bit 0, password is bit
        // 1), so a key present with a null value still counts as given.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                -1 -> {
                    // Unknown keys, returned as -1, are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only email is present, the mask is 0xfffffffe rather than 0xfffffffc, so the
        // defaults path below runs and password gets its default.
        if (mask == 0xfffffffc.toInt()) {
            return UserRequestBody(
                    email = email ,
                    password = password
                    )
        } else {
            val localConstructor: Constructor<UserRequestBody> = this.constructorRef ?:
            UserRequestBody::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    email,
                    password,
                    mask,
                    null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserRequestBody").append(')')
    }
}
