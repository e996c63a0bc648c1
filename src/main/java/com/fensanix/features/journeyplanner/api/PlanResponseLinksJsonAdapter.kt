/*
 * Reads and writes PlanResponseLinks as JSON with Moshi. fromJson matches names against fixed
 * indices and reads self through a non-null Link adapter and the other two through a nullable one.
 * It marks each name seen as a cleared bit in a mask. It then builds the object either directly or
 * through a cached reflected constructor that supplies defaults for the names not seen. toJson
 * writes all three names in a fixed order.
 */
package com.fensanix.features.journeyplanner.api

import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "KDocMissingDocumentation")
public class PlanResponseLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanResponseLinks>() {
    /**
     * The indices returned by selectName follow this order: 0 self, 1 earlier, 2 later.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("self", "earlier", "later")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(),
        "self")

    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "earlier")

    @Volatile
    private var constructorRef: Constructor<PlanResponseLinks>? = null

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PlanResponseLinks").append(')')
    }

    public override fun fromJson(reader: JsonReader): PlanResponseLinks? {
        var self: Link? = null
        var earlier: Link? = null
        var later: Link? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for self throws instead of using the default link.
                    self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self", "self",
                        reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit null still clears bit 1, so earlier ends up null, the same as
                    // its default.
                    earlier = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    later = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0, 1 and 2 are all cleared. With only self present the mask is -2
        // (0xfffffffe), not -8, so the reflective branch runs and earlier and later get their null
        // defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            PlanResponseLinks(
                self = self!!,
                earlier = earlier,
                later = later
            )
        } else {
            // If self was absent, null is passed with bit 0 still set, so the constructor
            // substitutes its default link.
            val localConstructor: Constructor<PlanResponseLinks> =
                this.constructorRef ?: PlanResponseLinks::class.java.getDeclaredConstructor(
                    Link::class.java,
                    Link::class.java,
                    Link::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                self,
                earlier,
                later,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: PlanResponseLinks?) {
        // Null values are rejected; callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("self")
        linkAdapter.toJson(writer, value.self)
        writer.name("earlier")
        nullableLinkAdapter.toJson(writer, value.earlier)
        writer.name("later")
        nullableLinkAdapter.toJson(writer, value.later)
        writer.endObject()
    }
}
