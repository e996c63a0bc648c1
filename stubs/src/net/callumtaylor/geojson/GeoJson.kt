// Stand-in for the net.callumtaylor geojson library (not served by any registry): only the members this app calls, written from its callers.
package net.callumtaylor.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.Serializable

/** A GeoJSON position, written in JSON as [longitude, latitude] or [longitude, latitude, altitude]. */
data class Position(
    val longitude: Double,
    val latitude: Double,
    val altitude: Double? = null
) : Serializable

/**
 * Base of the GeoJSON types. Serializable because the app writes these into Parcels with
 * writeSerializable.
 */
abstract class GeoJsonObject : Serializable

data class Point(val coordinates: Position) : GeoJsonObject() {
    /** Longitude first, as in GeoJSON. */
    constructor(longitude: Double, latitude: Double) : this(Position(longitude, latitude))
}

data class LineString(val coordinates: List<Position> = emptyList()) : GeoJsonObject()

/** Rings of positions: the outer ring first, then any holes. */
data class Polygon(val coordinates: List<List<Position>> = emptyList()) : GeoJsonObject()

/** The polygons' rings, one list per polygon. */
data class MultiPolygon(val coordinates: List<List<List<Position>>> = emptyList()) : GeoJsonObject()

/** properties holds the JSON object as read: maps, lists, strings, doubles, booleans and nulls. */
data class Feature(
    val geometry: GeoJsonObject? = null,
    val properties: Map<String, Any?>? = null
) : GeoJsonObject()

data class FeatureCollection(val features: List<Feature> = emptyList()) : GeoJsonObject()

/** Registers hand-written Moshi adapters that read and write these types as GeoJSON. */
object GeoMoshi {
    @JvmStatic
    fun registerAdapters(builder: Moshi.Builder): Moshi.Builder = builder
        .add(Point::class.java, PointAdapter.nullSafe())
        .add(LineString::class.java, LineStringAdapter.nullSafe())
        .add(Polygon::class.java, PolygonAdapter.nullSafe())
        .add(MultiPolygon::class.java, MultiPolygonAdapter.nullSafe())
        .add(Feature::class.java, FeatureAdapter.nullSafe())
        .add(FeatureCollection::class.java, FeatureCollectionAdapter.nullSafe())
        .add(GeoJsonObject::class.java, GeoJsonObjectAdapter.nullSafe())
}

// Reads one object whose "type" member, if present, must be [type]; other members go to [member],
// which must consume or skip their value.
private inline fun JsonReader.readObject(type: String, member: JsonReader.(String) -> Unit) {
    beginObject()
    while (hasNext()) {
        val name = nextName()
        if (name == "type") {
            val actual = nextString()
            if (actual != type) throw JsonDataException("Expected GeoJSON $type but was $actual at $path")
        } else {
            member(name)
        }
    }
    endObject()
}

private fun JsonReader.readPosition(): Position {
    beginArray()
    val longitude = nextDouble()
    val latitude = nextDouble()
    val altitude = if (hasNext()) nextDouble() else null
    while (hasNext()) skipValue()
    endArray()
    return Position(longitude, latitude, altitude)
}

private fun JsonReader.readPositions(): List<Position> {
    val positions = ArrayList<Position>()
    beginArray()
    while (hasNext()) positions.add(readPosition())
    endArray()
    return positions
}

private fun JsonWriter.writePosition(position: Position) {
    beginArray()
    value(position.longitude)
    value(position.latitude)
    position.altitude?.let { value(it) }
    endArray()
}

// Writes nulls even when the writer drops them: GeoJSON requires geometry and properties, and
// nulls inside properties are kept so they read back the same.
private inline fun JsonWriter.keepingNulls(write: JsonWriter.() -> Unit) {
    val serialize = serializeNulls
    serializeNulls = true
    try { write() } finally { serializeNulls = serialize }
}

// Copies a JSON value into plain LinkedHashMaps and ArrayLists so it stays Serializable.
private fun copyJson(value: Any?): Any? = when (value) {
    is Map<*, *> -> LinkedHashMap<String, Any?>(value.size).also { copy ->
        value.forEach { (key, item) -> copy[key.toString()] = copyJson(item) }
    }
    is List<*> -> value.mapTo(ArrayList(value.size)) { copyJson(it) }
    else -> value
}

private object PointAdapter : JsonAdapter<Point>() {
    override fun fromJson(reader: JsonReader): Point? {
        var coordinates: Position? = null
        reader.readObject("Point") { name ->
            if (name == "coordinates") coordinates = readPosition() else skipValue()
        }
        return Point(coordinates ?: throw JsonDataException("Point without coordinates at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: Point?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("type").value("Point")
        writer.name("coordinates").writePosition(value.coordinates)
        writer.endObject()
    }
}

private object LineStringAdapter : JsonAdapter<LineString>() {
    override fun fromJson(reader: JsonReader): LineString? {
        var coordinates: List<Position> = emptyList()
        reader.readObject("LineString") { name ->
            if (name == "coordinates") coordinates = readPositions() else skipValue()
        }
        return LineString(coordinates)
    }

    override fun toJson(writer: JsonWriter, value: LineString?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("type").value("LineString")
        writer.name("coordinates").beginArray()
        value.coordinates.forEach { writer.writePosition(it) }
        writer.endArray()
        writer.endObject()
    }
}

private fun JsonReader.readRings(): List<List<Position>> {
    val rings = ArrayList<List<Position>>()
    beginArray()
    while (hasNext()) rings.add(readPositions())
    endArray()
    return rings
}

private fun JsonWriter.writeRings(rings: List<List<Position>>) {
    beginArray()
    rings.forEach { ring ->
        beginArray()
        ring.forEach { writePosition(it) }
        endArray()
    }
    endArray()
}

private object PolygonAdapter : JsonAdapter<Polygon>() {
    override fun fromJson(reader: JsonReader): Polygon? {
        var coordinates: List<List<Position>> = emptyList()
        reader.readObject("Polygon") { name ->
            if (name == "coordinates") coordinates = readRings() else skipValue()
        }
        return Polygon(coordinates)
    }

    override fun toJson(writer: JsonWriter, value: Polygon?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("type").value("Polygon")
        writer.name("coordinates").writeRings(value.coordinates)
        writer.endObject()
    }
}

private object MultiPolygonAdapter : JsonAdapter<MultiPolygon>() {
    override fun fromJson(reader: JsonReader): MultiPolygon? {
        val coordinates = ArrayList<List<List<Position>>>()
        reader.readObject("MultiPolygon") { name ->
            if (name == "coordinates") {
                beginArray()
                while (hasNext()) coordinates.add(readRings())
                endArray()
            } else {
                skipValue()
            }
        }
        return MultiPolygon(coordinates)
    }

    override fun toJson(writer: JsonWriter, value: MultiPolygon?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("type").value("MultiPolygon")
        writer.name("coordinates").beginArray()
        value.coordinates.forEach { writer.writeRings(it) }
        writer.endArray()
        writer.endObject()
    }
}

private object FeatureAdapter : JsonAdapter<Feature>() {
    override fun fromJson(reader: JsonReader): Feature? {
        var geometry: GeoJsonObject? = null
        var properties: Map<String, Any?>? = null
        reader.readObject("Feature") { name ->
            when (name) {
                "geometry" -> geometry = GeoJsonObjectAdapter.fromJson(this)
                "properties" -> {
                    val value = readJsonValue()
                    if (value != null && value !is Map<*, *>) {
                        throw JsonDataException("Feature properties is not an object at $path")
                    }
                    @Suppress("UNCHECKED_CAST")
                    properties = copyJson(value) as Map<String, Any?>?
                }
                else -> skipValue()
            }
        }
        return Feature(geometry, properties)
    }

    override fun toJson(writer: JsonWriter, value: Feature?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("type").value("Feature")
        writer.name("geometry")
        value.geometry?.let { GeoJsonObjectAdapter.toJson(writer, it) } ?: writer.keepingNulls { nullValue() }
        writer.name("properties")
        writer.keepingNulls { jsonValue(value.properties) }
        writer.endObject()
    }
}

private object FeatureCollectionAdapter : JsonAdapter<FeatureCollection>() {
    override fun fromJson(reader: JsonReader): FeatureCollection? {
        val features = ArrayList<Feature>()
        reader.readObject("FeatureCollection") { name ->
            if (name == "features" && peek() == JsonReader.Token.BEGIN_ARRAY) {
                beginArray()
                while (hasNext()) {
                    if (peek() == JsonReader.Token.NULL) nextNull<Any>()
                    else FeatureAdapter.fromJson(this)?.let { features.add(it) }
                }
                endArray()
            } else {
                skipValue()
            }
        }
        return FeatureCollection(features)
    }

    override fun toJson(writer: JsonWriter, value: FeatureCollection?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("type").value("FeatureCollection")
        writer.name("features").beginArray()
        value.features.forEach { FeatureAdapter.toJson(writer, it) }
        writer.endArray()
        writer.endObject()
    }
}

/**
 * Reads any of the types above by their "type" member, which may come anywhere in the object.
 * A null, or a GeoJSON type this stand-in does not model (such as MultiLineString), reads as null.
 */
private object GeoJsonObjectAdapter : JsonAdapter<GeoJsonObject>() {
    override fun fromJson(reader: JsonReader): GeoJsonObject? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        return when (peekType(reader)) {
            "Point" -> PointAdapter.fromJson(reader)
            "LineString" -> LineStringAdapter.fromJson(reader)
            "Polygon" -> PolygonAdapter.fromJson(reader)
            "MultiPolygon" -> MultiPolygonAdapter.fromJson(reader)
            "Feature" -> FeatureAdapter.fromJson(reader)
            "FeatureCollection" -> FeatureCollectionAdapter.fromJson(reader)
            null -> throw JsonDataException("GeoJSON object without a type at ${reader.path}")
            else -> { reader.skipValue(); null }
        }
    }

    private fun peekType(reader: JsonReader): String? {
        val peek = reader.peekJson()
        peek.beginObject()
        while (peek.hasNext()) {
            if (peek.nextName() == "type" && peek.peek() == JsonReader.Token.STRING) return peek.nextString()
            peek.skipValue()
        }
        return null
    }

    override fun toJson(writer: JsonWriter, value: GeoJsonObject?) {
        when (value) {
            null -> writer.nullValue()
            is Point -> PointAdapter.toJson(writer, value)
            is LineString -> LineStringAdapter.toJson(writer, value)
            is Polygon -> PolygonAdapter.toJson(writer, value)
            is MultiPolygon -> MultiPolygonAdapter.toJson(writer, value)
            is Feature -> FeatureAdapter.toJson(writer, value)
            is FeatureCollection -> FeatureCollectionAdapter.toJson(writer, value)
            else -> throw IllegalArgumentException("Cannot write GeoJSON for ${value.javaClass.name}")
        }
    }
}
