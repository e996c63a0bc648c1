/*
 * Converts a Config to and from a JSON object, handing each of the eight keys to a per-type
 * adapter that the constructor builds once. Reading gathers values into nullable locals and uses a
 * bit mask to record which defaulted keys appeared. It then builds Config either by a direct call
 * or through a cached reflective constructor that fills in the absent defaults. Writing always
 * emits every key in a fixed order.
 */
package com.fensanix.config.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import net.callumtaylor.geojson.Point

class ConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Config>() {
  /**
   * selectName in fromJson returns a name's position in this list, so reordering these names means
   * renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("api", "centre", "features",
      "modules", "tokens", "changelog", "initialRelease", "version")

  private val configApiAdapter: JsonAdapter<ConfigApi> = moshi.adapter(ConfigApi::class.java,
      emptySet(), "api")

  private val pointAdapter: JsonAdapter<Point> = moshi.adapter(Point::class.java, emptySet(),
      "centre")

  private val configFeaturesAdapter: JsonAdapter<ConfigFeatures> =
      moshi.adapter(ConfigFeatures::class.java, emptySet(), "features")

  private val configModulesAdapter: JsonAdapter<ConfigModules> =
      moshi.adapter(ConfigModules::class.java, emptySet(), "modules")

  private val configTokensAdapter: JsonAdapter<ConfigTokens> =
      moshi.adapter(ConfigTokens::class.java, emptySet(), "tokens")

  /**
   * The inner map's values use the boxed Boolean type because generic type arguments cannot be
   * primitive.
   */
  private val mapOfStringMapOfStringNullableBooleanAdapter:
      JsonAdapter<Map<String, Map<String, Boolean>>> = moshi.adapter(Types.newParameterizedType(
      Map::class.java, String::class.java, Types.newParameterizedType(Map::class.java,
      String::class.java, Boolean::class.javaObjectType)), emptySet(), "changelog")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "initialRelease")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  /**
   * Holds the default-filling constructor after its first lookup; volatile so other threads see
   * the stored reference, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Config>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Config").append(')') }

  override fun fromJson(reader: JsonReader): Config {
    var api: ConfigApi? = null
    var centre: Point? = null
    var features: ConfigFeatures? = null
    var modules: ConfigModules? = null
    var tokens: ConfigTokens? = null
    var changelog: Map<String, Map<String, Boolean>>? = null
    var initialRelease: String? = null
    // This starts at 0, but Config receives it as its version only when bit 0x80 has been cleared;
    // otherwise Config's own default applies.
    var version: Int? = 0
    // Cleared bits mark parameters with defaults that were present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A null value for any known key throws at once instead of falling back to a default.
      when (reader.selectName(options)) {
        0 -> api = configApiAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("api", "api", reader)
        1 -> centre = pointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centre", "centre",
            reader)
        2 -> features = configFeaturesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("features", "features", reader)
        3 -> modules = configModulesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)
        4 -> tokens = configTokensAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tokens",
            "tokens", reader)
        5 -> {
          changelog = mapOfStringMapOfStringNullableBooleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("changelog", "changelog", reader)
          // Bit 0x20 stands for changelog, the sixth constructor parameter, in the same way that
          // 0x40 and 0x80 stand for initialRelease and version.
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          initialRelease = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("initialRelease", "initialRelease", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the reader would fall out of step
          // with the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only bits 0x20, 0x40 and 0x80 are ever cleared, so -225 (-1 minus 0xE0, which is 224) means
    // all three defaulted keys were read.
    if (mask0 == -225) {
      // All parameters with defaults are set, invoke the constructor directly
      return Config(
          api = api ?: throw Util.missingProperty("api", "api", reader),
          centre = centre ?: throw Util.missingProperty("centre", "centre", reader),
          features = features ?: throw Util.missingProperty("features", "features", reader),
          modules = modules ?: throw Util.missingProperty("modules", "modules", reader),
          tokens = tokens ?: throw Util.missingProperty("tokens", "tokens", reader),
          changelog = changelog as Map<String, Map<String, Boolean>>,
          initialRelease = initialRelease as String,
          version = version as Int
      )
    } else {
      // The mask's still-set bits tell Config which defaults to use: with only "version" missing,
      // mask0 is -1 & ~0x20 & ~0x40 = -97, so version gets its default, not the local 0. Bit
      // 0x100, for boundingBox, is never cleared, so that default always applies.
      val localConstructor: Constructor<Config> = this.constructorRef
          ?: Config::class.java.getDeclaredConstructor(ConfigApi::class.java, Point::class.java,
          ConfigFeatures::class.java, ConfigModules::class.java, ConfigTokens::class.java,
          Map::class.java, String::class.java, Int::class.javaPrimitiveType,
          ConfigBoundingBox::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required keys are checked on this path as well, so a missing api, centre, features,
      // modules or tokens throws missingProperty either way.
      return localConstructor.newInstance(
          api ?: throw Util.missingProperty("api", "api", reader),
          centre ?: throw Util.missingProperty("centre", "centre", reader),
          features ?: throw Util.missingProperty("features", "features", reader),
          modules ?: throw Util.missingProperty("modules", "modules", reader),
          tokens ?: throw Util.missingProperty("tokens", "tokens", reader),
          changelog,
          initialRelease,
          version,
          /* boundingBox */ null,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Config?) {
    // Only non-null values are accepted; wrapping with nullSafe writes JSON null for a null Config
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nothing is written for the boundingBox parameter, so reading the output back leaves it at
    // its default.
    writer.beginObject()
    writer.name("api")
    configApiAdapter.toJson(writer, value_.api)
    writer.name("centre")
    pointAdapter.toJson(writer, value_.centre)
    writer.name("features")
    configFeaturesAdapter.toJson(writer, value_.features)
    writer.name("modules")
    configModulesAdapter.toJson(writer, value_.modules)
    writer.name("tokens")
    configTokensAdapter.toJson(writer, value_.tokens)
    writer.name("changelog")
    mapOfStringMapOfStringNullableBooleanAdapter.toJson(writer, value_.changelog)
    writer.name("initialRelease")
    stringAdapter.toJson(writer, value_.initialRelease)
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
