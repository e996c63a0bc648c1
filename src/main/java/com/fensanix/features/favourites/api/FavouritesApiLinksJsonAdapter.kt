/*
 * Converts FavouritesApiLinks to and from JSON with Moshi. fromJson walks the object's keys and
 * decodes each list or the self link with a delegate adapter. It records which of the four lists
 * were present in a bit mask and builds the object with the primary constructor or a defaults
 * constructor found by reflection. toJson always writes all five keys in a fixed order.
 */
package com.fensanix.features.favourites.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FavouritesApiLinksJsonAdapter(
        moshi: Moshi
): JsonAdapter<FavouritesApiLinks>() {


    /**
     * Options that allow us to pick the appropriate fromJson
     * reader method. Used internally inside of [FavouritesApiLinksJsonAdapter.fromJson] method.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "favourite:line",
            "favourite:stop",
            "favourite:plan",
            "favourite:unknown",
            "self"
    )

    /**
     * Moshi adapters for every field that uses specific adapters.
     */
    private val arrayListOfLinkAdapter: JsonAdapter<ArrayList<Link>>
            = moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, Link::class.java),
            emptySet(),
            "lines"
    )
    /**
     * Decodes the self key into a single Link, while the list adapter above handles all four
     * favourite keys.
     */
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "self")

    /**
     * Cached defaults constructor, looked up once by reflection.
     */
    @Volatile
    private var constructorRef: Constructor<FavouritesApiLinks>? = null


    /**
     * Keys are matched through options, so selectName's index follows their order there: 0 to 3
     * are the lists and 4 is self. Any other key yields -1 and its name and value are skipped. A
     * JSON null for any known key throws rather than being stored.
     */
    override fun fromJson(reader: JsonReader): FavouritesApiLinks {
        var lines: ArrayList<Link>? = null
        var stops: ArrayList<Link>? = null
        var plans: ArrayList<Link>? = null
        var unknown: ArrayList<Link>? = null
        var self: Link? = null

        // Each cleared bit marks a list that was present in the JSON.
        var mask: Int = -1

        with(reader) {

            beginObject()

            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        lines = arrayListOfLinkAdapter.fromJson(this)
                                ?: throw Util.unexpectedNull(
                                        "lines", "favourite:line", this)
                        mask = mask and 1.inv()
                    }
                    1 -> {
                        stops = arrayListOfLinkAdapter.fromJson(this)
                                ?: throw Util.unexpectedNull(
                                        "stops", "favourite:stop", this)
                        mask = mask and 2.inv()
                    }
                    2 -> {
                        plans = arrayListOfLinkAdapter.fromJson(this)
                                ?: throw Util.unexpectedNull(
                                        "plans", "favourite:plan", this)
                        mask = mask and 4.inv()
                    }
                    3 -> {
                        unknown = arrayListOfLinkAdapter.fromJson(this)
                                ?: throw Util.unexpectedNull(
                                        "unknown", "favourite:unknown", this)
                        mask = mask and 8.inv()
                    }
                    4 -> {
                        self = linkAdapter.fromJson(this)
                                ?: throw Util.unexpectedNull("self", "self", this)
                    }
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }

            endObject()
        }


        // mask starts as -1, with all bits set, and each list present clears its bit 0 to 3. With
        // all four present it ends as 0xfffffff0. With only favourite:line present it is
        // 0xfffffffe, so stops, plans and unknown take their empty-list defaults.
        val result = if (mask == 0xfffffff0.toInt()) {
            // All parameters are present, we can use the primary constructor.
            // No need for reflection here.
            FavouritesApiLinks(
                    lines as ArrayList<Link>,
                    stops as ArrayList<Link>,
                    plans as ArrayList<Link>,
                    unknown as ArrayList<Link>
            )
        } else {
            // Some parameters are absent, we can't use the primary constructor.
            // Reflections are required here.
            val localConstructor: Constructor<FavouritesApiLinks> = this.constructorRef
                    ?: FavouritesApiLinks::class.java.getDeclaredConstructor(
                            ArrayList::class.java, ArrayList::class.java, ArrayList::class.java, ArrayList::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }

            // Kotlin's defaults constructor takes the mask: each set bit makes that parameter use
            // its default instead of the null passed here. The trailing null fills the marker
            // parameter.
            localConstructor.newInstance(lines, stops, plans, unknown, mask, null)
        }

        // A self key missing from the JSON leaves whatever self the constructed object already
        // holds.
        result.self = if (self == null) result.self else self

        return result
    }

    override fun toJson(writer: JsonWriter, value: FavouritesApiLinks?) {
        if (value == null) {
            // A null value cannot be written here. Callers must wrap the adapter with nullSafe()
            // to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        with(writer) {

            beginObject()

            // Every list is written even when empty, so reading this output back sets all four
            // bits and uses the primary constructor.
            name("favourite:line")
            arrayListOfLinkAdapter.toJson(this, value.lines)

            name("favourite:stop")
            arrayListOfLinkAdapter.toJson(this, value.stops)

            name("favourite:plan")
            arrayListOfLinkAdapter.toJson(this, value.plans)

            name("favourite:unknown")
            arrayListOfLinkAdapter.toJson(this, value.unknown)

            name("self")
            linkAdapter.toJson(this, value.self)


            endObject()
        }
    }

    /**
     * Provides nice and readable name for the adapter when using toString.
     */
    override fun toString(): String = StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("FavouritesApiLinks")
            .append(')').toString()

}
