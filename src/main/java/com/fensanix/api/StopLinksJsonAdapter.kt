/*
 * Reads and writes the JSON form of StopLinks through Moshi, passing each Link to a Link adapter
 * and the line list to an ArrayList<Line> adapter built from a parameterized type. fromJson
 * records in a bit mask which keys it met. It calls the StopLinks constructor directly when all
 * five keys were present. Otherwise it invokes the default-argument constructor through
 * reflection, so missing keys take the defaults declared in StopLinks. toJson writes the five keys
 * in the same order.
 */
package com.fensanix.api

import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopLinksJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StopLinks>() {
    /**
     * Positions 0 to 4 must match the when branches in fromJson; the lines list is read from the
     * JSON key "transmodel:line".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("self", "visits",
            "vehicles", "shapes", "transmodel:line")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java,
            emptySet(), "self")

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java,
            emptySet(), "visits")

    /**
     * The parameterized type tells Moshi that each array element is a Line, so elements are
     * decoded with the Line adapter.
     */
    private val arrayListOfLineAdapter: JsonAdapter<ArrayList<Line>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Line::class.java),
                    emptySet(), "lines")

    @Volatile
    private var constructorRef: Constructor<StopLinks>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StopLinks)"

    override fun fromJson(reader: JsonReader): StopLinks {
        var self: Link? = null
        var visits: Link? = null
        var vehicles: Link? = null
        var shapes: Link? = null
        var lines: ArrayList<Line>? = null
        // Bit i is cleared when the key at options position i is read, so missing keys keep their
        // bits set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    self = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("self",
                            "self", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    visits = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    vehicles = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    shapes = nullableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // A JSON null for the list throws instead of being replaced by the empty
                    // default; only an absent key gets the default.
                    lines = arrayListOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lines", "transmodel:line", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Five properties use bits 0 to 4, so the mask is 0xffffffe0 only if every key appeared.
        // For JSON with just "self" and "transmodel:line", mask0 ends as 0xffffffee, so the
        // reflective branch runs and visits, vehicles and shapes get their null defaults.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StopLinks(
                    self = self!!,
                    visits = visits,
                    vehicles = vehicles,
                    shapes = shapes,
                    lines = lines!!
            )
        } else {
            val localConstructorRef = constructorRef
            // The type list mirrors the five StopLinks parameters plus the int mask and the
            // default-constructor marker, and the constructor found is cached in the @Volatile
            // field for later calls.
            val constructorRef = localConstructorRef ?:
            StopLinks::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
                    Link::class.java, Link::class.java, ArrayList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Parameters with a set bit take the StopLinks defaults, e.g. an absent "self" yields
            // the default Link declared there and an absent list yields a new empty ArrayList.
            val instance = constructorRef.newInstance(self, visits,
                    vehicles, shapes, lines, mask0, null)
            return instance as StopLinks
        }
    }

    override fun toJson(writer: JsonWriter, value_: StopLinks?) {
        // Null values are refused; nullSafe() is needed to write JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)

        writer.name("visits")
        nullableLinkAdapter.toJson(writer, value_.visits)

        writer.name("vehicles")
        nullableLinkAdapter.toJson(writer, value_.vehicles)

        writer.name("shapes")
        nullableLinkAdapter.toJson(writer, value_.shapes)

        writer.name("transmodel:line")
        arrayListOfLineAdapter.toJson(writer, value_.lines)

        writer.endObject()
    }
}
