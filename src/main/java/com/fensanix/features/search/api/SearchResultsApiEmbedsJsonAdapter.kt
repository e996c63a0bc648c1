/*
 * Converts SearchResultsApiEmbeds to and from a JSON object whose only known key is "place",
 * handing the list itself to a Moshi adapter for ArrayList of SearchResult. While reading, a bit
 * mask records whether "place" was seen. If it was, the primary constructor is called; otherwise
 * the mask goes to Kotlin's default-argument constructor, looked up by reflection once and cached,
 * so the declared empty-list default applies.
 */
package com.fensanix.features.search.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.ArrayList

class SearchResultsApiEmbedsJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResultsApiEmbeds>() {

    private val options: JsonReader.Options = JsonReader.Options.of("place")

    private val arrayListOfSearchResultAdapter: JsonAdapter<ArrayList<SearchResult>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, SearchResult::class.java), emptySet(),
                "place"
        )

    @Volatile
    private var constructorRef: Constructor<SearchResultsApiEmbeds>? = null

    override fun toString(): String {
        return buildString (44) {
            append("GeneratedJsonAdapter(").append("SearchResultsApiEmbeds").append(')')
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchResultsApiEmbeds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("place")
        arrayListOfSearchResultAdapter.toJson(writer, value_.place)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SearchResultsApiEmbeds? {

        var place: ArrayList<SearchResult>? = null

        // Bit 0 set means "place" is still missing and every other bit stays set, so -1 means
        // absent and -2 means present.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    place =
                        arrayListOfSearchResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("place", "place", reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // object do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        if (mask == -2) {
            // Every parameter was present, so the primary constructor can be used directly
            return SearchResultsApiEmbeds(place as ArrayList<SearchResult>)
        }

        // The cache is volatile, so another thread sees a stored constructor; two threads may both
        // do the lookup, but they find the same constructor, and later calls skip the reflection.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            localConstructor = SearchResultsApiEmbeds::class.java.getDeclaredConstructor(
                    ArrayList::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(place, mask, null)
    }

}
