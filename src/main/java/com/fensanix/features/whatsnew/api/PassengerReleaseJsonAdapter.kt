/*
 * Converts PassengerRelease to and from a JSON object with keys date, title, version, name,
 * display and features. fromJson tracks in a bit mask which keys were seen. When all six were
 * present it calls the primary constructor; otherwise it calls the Kotlin default-arguments
 * constructor, looked up by reflection once and cached in constructorRef, so missing keys take the
 * class defaults. toJson emits each property under its key in the same fixed order.
 */
package com.fensanix.features.whatsnew.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.joda.time.LocalDate

class PassengerReleaseJsonAdapter(moshi: Moshi) : JsonAdapter<PassengerRelease>() {

    /**
     * selectName returns a name's index in this list, and the when branches in fromJson depend on
     * that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date",
        "title",
        "version",
        "name",
        "display",
        "features")

    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
        emptySet(), "date")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "display")

    private val releaseFeaturesAdapter: JsonAdapter<ReleaseFeatures> =
            moshi.adapter(ReleaseFeatures::class.java, emptySet(), "features")

    @Volatile
    private var constructorRef: Constructor<PassengerRelease>? = null

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("PassengerRelease")
            append(')')
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PassengerRelease {
        // All bits start set, and reading a key clears its bit, from date at bit 0 through
        // features at bit 5; a bit left set selects that parameter's default.
        var mask0 = -1
        var date: LocalDate? = null
        var title: String? = null
        var version: String? = null
        var name: String? = null
        var display: Boolean? = null
        var features: ReleaseFeatures? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for date or features throws, whereas an absent key
                    // only leaves the default in place.
                    date = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                        "date", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // A JSON null still clears the bit, so title is passed as null.
                    mask0 = 0xfffffffd.toInt() and mask0
                }
                2 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = 0xfffffffb.toInt() and mask0
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = 0xfffffff7.toInt() and mask0
                }
                4 -> {
                    display = nullableBooleanAdapter.fromJson(reader)
                    mask0 = 0xffffffef.toInt() and mask0
                }
                5 -> {
                    features = releaseFeaturesAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("features", "features", reader)
                    mask0 = 0xffffffdf.toInt() and mask0
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, meaning every key was read, so date and
        // features are non-null and the casts hold.
        if (mask0 == 0xffffffc0.toInt()) {
            return PassengerRelease(
                date = date as LocalDate,
                title = title,
                version = version,
                name = name,
                display = display,
                features = features as ReleaseFeatures
            )
        } else {
            // Example: if only date and title are present, mask0 is 0xfffffffc, so version, name
            // and display stay null and features becomes a new ReleaseFeatures().
            val localConstructor: Constructor<PassengerRelease> = this.constructorRef ?:
                    PassengerRelease::class.java.getDeclaredConstructor(LocalDate::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, ReleaseFeatures::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker parameter that the default-arguments constructor
            // takes after the mask.
            return localConstructor.newInstance(date, title, version, name, display, features, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PassengerRelease?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        localDateAdapter.toJson(writer, value_.date)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("display")
        nullableBooleanAdapter.toJson(writer, value_.display)

        writer.name("features")
        releaseFeaturesAdapter.toJson(writer, value_.features)

        writer.endObject()
    }
}
