/*
 * Builds the Moshi setup for Retrofit. addAdapters registers the GeoJSON adapters, the date and
 * ConfigString adapters, every entry put in typeAdapters, the ArrayList factory and finally the
 * reflective Kotlin factory. getConverter builds that Moshi and wraps it as a Retrofit converter
 * factory.
 */
package com.fensanix.framework.util.serialiser

import com.fensanix.config.api.ConfigString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Type
import net.callumtaylor.geojson.GeoMoshi
import org.joda.time.DateTime
import org.joda.time.LocalDate

@Suppress("unused")
object JsonConverter {

    // Map type to provided type adapters
    val typeAdapters = LinkedHashMap<Type, JsonAdapter<*>>()

    @JvmStatic
    fun addAdapters(moshi: Moshi.Builder) = moshi.apply {
        GeoMoshi.registerAdapters(this)
        add(DateTime::class.java, DateTimeSerializer())
        add(LocalDate::class.java, LocalDateSerializer())
        add(ConfigString::class.java, ConfigStringJsonAdapter())
        // typeAdapters is read only here, so entries must be added before addAdapters runs;
        // LinkedHashMap keeps their insertion order.
        typeAdapters.forEach { (type, adapter) ->
            add(type, adapter)
        }
        add(ArrayListJsonAdapter.FACTORY)
        // Moshi tries adapters in the order they were added, so the reflective factory is only the
        // fallback for types no earlier adapter matched.
        add(KotlinJsonAdapterFactory())
    }

    @JvmStatic
    fun getConverter(moshi: Moshi.Builder): MoshiConverterFactory {
        return MoshiConverterFactory.create(addAdapters(moshi).build())
    }
}
