/*
 * Reads and writes WaypointLinks as a JSON object with the keys "self" and "naptan:stop", passing
 * each value to an adapter obtained from the Moshi instance. fromJson records in a bit mask which
 * keys it saw. When both keys were present it calls the primary constructor. Otherwise it calls a
 * reflectively found constructor that takes that mask, so the missing fields get their defaults.
 */
package com.fensanix.features.lines

import com.fensanix.api.Stop
import com.fensanix.api.model.Link
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WaypointLinksJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WaypointLinks>() {

    /**
     * The index order matches the when branches in fromJson: 0 is "self" and 1 is "naptan:stop".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("self", "naptan:stop")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java,
            emptySet(), "self")

    private val nullableStopAdapter: JsonAdapter<Stop?> = moshi.adapter<Stop?>(Stop::class.java,
            emptySet(), "stop")

    @Volatile
    private var constructorRef: Constructor<WaypointLinks>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("WaypointLinks").append(')') }

    override fun fromJson(reader: JsonReader): WaypointLinks {
        var self: Link? = null
        var stop: Stop? = null
        // Starts with every bit set. Bit 0 is cleared when "self" is read and bit 1 when
        // "naptan:stop" is read, so a bit still set marks a parameter left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    self = linkAdapter.fromJson(reader)
                    if (self == null) {
                        // An explicit JSON null for "self" is rejected here, whereas an absent key
                        // leaves self null with bit 0 still set.
                        throw Util.unexpectedNull("self", "self", reader)
                    }
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    stop = nullableStopAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is true only when both low bits were cleared; for example, a body with just "self"
        // leaves mask0 at 0xfffffffe, so stop takes its default through the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WaypointLinks(
                    self = self!!,
                    stop = stop
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<WaypointLinks> = this.constructorRef ?:
            WaypointLinks::class.java.getDeclaredConstructor(Link::class.java,
                    Stop::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                    self,
                    stop,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WaypointLinks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self")
        linkAdapter.toJson(writer, value_.self)
        writer.name("naptan:stop")
        nullableStopAdapter.toJson(writer, value_.stop)
        writer.endObject()
    }
}
