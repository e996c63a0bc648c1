/*
 * Reads and writes the single group_by list of ApiRender through a List<ApiGroup> adapter from
 * Moshi. While reading, a bit mask tracks whether group_by was present, so that the Kotlin default
 * of an empty list applies when it was not.
 */
package com.fensanix.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiRenderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRender>() {
    private val options: JsonReader.Options = JsonReader.Options.of("group_by")

    private val listOfApiGroupAdapter: JsonAdapter<List<ApiGroup>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiGroup::class.java),
            emptySet(), "groupBy")

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("ApiRender").append(')') }

    override fun fromJson(reader: JsonReader): ApiRender {
        var groupBy: List<ApiGroup>? = null
        // With all bits set, every parameter still takes its default; bit 0 stands for groupBy.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for group_by throws rather than falling back to the
                    // default list.
                    groupBy = listOfApiGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupBy",
                            "group_by", reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning group_by was read, so the normal constructor is
        // used; an absent key leaves -1 and takes the reflective path.
        return if (mask0 == -2) {
            ApiRender(
                groupBy = groupBy!!
            )
        } else {
            // The Kotlin default-arguments constructor takes the values, the mask and a marker;
            // with bit 0 set it ignores the null groupBy and builds an empty list. The constructor
            // is looked up once and cached in the volatile field.
            val localConstructor: Constructor<ApiRender> = this.constructorRef ?:
                    ApiRender::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(groupBy, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiRender?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_by")
        listOfApiGroupAdapter.toJson(writer, value_.groupBy)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<ApiRender>? = null
}
