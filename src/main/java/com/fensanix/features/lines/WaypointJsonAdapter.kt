/*
 * Reads and writes Waypoint JSON with Moshi, using one sub-adapter each for the id, principle and
 * _links keys. fromJson clears a bit for each key it finds and calls the constructor directly if
 * all three appeared. Otherwise it invokes Kotlin's synthetic defaults constructor, found once by
 * reflection and cached in a volatile field, so absent keys keep their defaults. toJson always
 * emits the three keys in the same order.
 */
package com.fensanix.features.lines

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WaypointJsonAdapter(moshi: Moshi) : JsonAdapter<Waypoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "principle", "_links")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "principle")
    private val waypointLinksAdapter: JsonAdapter<WaypointLinks> =
        moshi.adapter(WaypointLinks::class.java, emptySet(), "links")
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Waypoint").append(')')
    }

    override fun fromJson(reader: JsonReader): Waypoint {
            var id: String? = null
        // This false is only a placeholder: if principle is absent, its mask bit stays set and the
        // defaults constructor substitutes the declared default, which is also false.
        var principle: Boolean? = false
        var links: WaypointLinks? = null
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch clears one mask bit: bit 0 for id, bit 1 for principle, bit 2 for
                // _links. A JSON null for any of these three keys throws.
                0 -> {
                    // id
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // principle
                    principle = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "principle", "principle", reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // links
                    links = waypointLinksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
                            "_links", reader)
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, JSON with only id and _links leaves the mask at 0xfffffffa, so the
        // reflective path runs and principle takes its default.
        if (_mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Waypoint(
                id = id as String,
                principle = principle!!,
                links = links as WaypointLinks
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Waypoint> = this.constructorRef ?: Waypoint::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, WaypointLinks::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the synthetic constructor's signature: the three properties,
            // then the mask of parameters to default, then null for the marker.
            return localConstructor.newInstance(
                id,
                principle,
                links,
                _mask0,
                null
            )
        }
        }

    override fun toJson(writer: JsonWriter, value_: Waypoint?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("principle")
            booleanAdapter.toJson(writer, value_.principle)
            writer.name("_links")
            waypointLinksAdapter.toJson(writer, value_.links)
            writer.endObject()
        }

    @Volatile
    private var constructorRef: Constructor<Waypoint>? = null
    }
