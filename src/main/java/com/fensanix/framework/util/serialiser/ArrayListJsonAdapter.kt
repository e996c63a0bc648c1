/*
 * A Moshi adapter for ArrayList that decodes and encodes each element with the element type's own
 * adapter and drops null elements while reading. FACTORY is the entry point: it matches plain
 * ArrayList types, looks up the element adapter from the same Moshi, and wraps the result with
 * nullSafe.
 */
package com.fensanix.framework.util.serialiser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** A JSON adapter for [ArrayList] that uses a [JsonAdapter] for [T] to encode and decode the List element
 *  ensuring that null elements are ignored.
 * */
class ArrayListJsonAdapter<T>(
    var elementAdapter: JsonAdapter<T?>
) : JsonAdapter<ArrayList<T?>>() {

    companion object {
        val FACTORY: Factory = Factory { type, annotations, moshi ->
            val rawType = Types.getRawType(type)
            // Returning null declines the type, so annotated types or other collections fall
            // through to later factories; nullSafe turns a JSON null into a null list without
            // reaching fromJson or toJson.
            if (annotations.isNotEmpty() || rawType != ArrayList::class.java) null else newArrayListAdapter<Any>(
                type,
                moshi
            ).nullSafe()
        }

        @JvmStatic
        fun <T> newArrayListAdapter(type: Type, moshi: Moshi): JsonAdapter<ArrayList<T>> {
            val elementType = Types.collectionElementType(type, ArrayList::class.java)
            // The element adapter comes from the same Moshi, so registered adapters such as the
            // DateTime one also apply to the elements.
            return ArrayListJsonAdapter<T?>(moshi.adapter<T?>(elementType)) as JsonAdapter<ArrayList<T>>
        }
    }

    override fun fromJson(reader: JsonReader): ArrayList<T?> {
        val result = ArrayList<T?>()
        reader.beginArray()
        while (reader.hasNext()) {
            val element: T? = elementAdapter.fromJson(reader)
            // Nulls are skipped, so [1,null,2] decodes to a list of size 2.
            if (element != null) {
                result.add(element)
            }
        }
        reader.endArray()
        return result
    }

    override fun toJson(writer: JsonWriter, value: ArrayList<T?>?) {
        writer.beginArray()
        // When the adapter is built through FACTORY, the nullSafe wrapper writes a null list
        // itself, so value is not null here.
        for (element in value!!) {
            elementAdapter.toJson(writer, element)
        }
        writer.endArray()
    }
}
