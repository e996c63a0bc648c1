/*
 * Converts TopupsApiLinks to and from JSON with Moshi. Three keys map to constructor parameters
 * and are tracked in a bitmask, so absent ones take their declared defaults. The fourth key, self,
 * belongs to the Links base class and is assigned onto the built object afterwards. The parent and
 * favourites links share one nullable Link adapter.
 */
package com.fensanix.features.tickets.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TopupsApiLinksJsonAdapter(moshi: Moshi) : JsonAdapter<TopupsApiLinks>() {
    /**
     * Indexes 0 to 2 match the constructor parameters and their mask bits. Index 3, self, has no
     * bit because it is not a constructor parameter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parent", "topup:category",
            "topup:favorites", "self")

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter<Link?>(Link::class.java,
            emptySet(), "parent")

    private val arrayListOfTopupCategoryAdapter: JsonAdapter<ArrayList<TopupCategory>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
            TopupCategory::class.java), emptySet(), "categories")

    /**
     * Backs self only, where fromJson treats a null result as an error instead of storing it.
     */
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(),
            "self")

    @Volatile
    private var constructorRef: Constructor<TopupsApiLinks>? = null

    override fun toString(): String {
        return StringBuilder(36)
                .append("GeneratedJsonAdapter(").append("TopupsApiLinks").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): TopupsApiLinks {
        var parent: Link? = null
        var categories: ArrayList<TopupCategory>? = null
        var favourites: Link? = null
        var self: Link? = null
        // Bits 0, 1 and 2 are cleared for parent, topup:category and topup:favorites, and with all
        // three present the mask is 0xfffffff8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    parent = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    categories = arrayListOfTopupCategoryAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("categories", "topup:category", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    favourites = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self",
                        "self", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = if (mask0 == 0xfffffff8.toInt()) {
                    TopupsApiLinks(parent, categories as ArrayList<TopupCategory>, favourites)
                } else {
                    // JSON with only topup:category gives mask 0xfffffffd, so parent and
                    // favourites fall back to null through the default-argument constructor.
                    val localConstructor: Constructor<TopupsApiLinks> = this.constructorRef ?:
                    TopupsApiLinks::class.java.getDeclaredConstructor(Link::class.java,
                            ArrayList::class.java, Link::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
                    localConstructor.newInstance(parent, categories, favourites, mask0, null)
                }.also {
                    // self is inherited from Links, so it is applied after construction
                    it.self = self ?: it.self
                }
        // If self was missing from the JSON, the returned object keeps the self value it had after
        // construction instead of being set to null.
        return result
    }

    /**
     * Writes self after the three constructor-backed keys, so the output carries every key that
     * fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: TopupsApiLinks?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parent")
        nullableLinkAdapter.toJson(writer, value.parent)
        writer.name("topup:category")
        arrayListOfTopupCategoryAdapter.toJson(writer, value.categories)
        writer.name("topup:favorites")
        nullableLinkAdapter.toJson(writer, value.favourites)
        writer.name("self")
        linkAdapter.toJson(writer, value.self)
        writer.endObject()
    }
}
