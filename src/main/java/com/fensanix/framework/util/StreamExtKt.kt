/*
 * Converts JSON streams and strings into objects, and objects back into JSON, using Moshi. Each
 * function builds a new Moshi instance with the JsonConverter adapters. The HAL readers build a
 * parameterised type so that their generic arguments reach the adapter lookup despite erasure.
 */
package com.fensanix.framework.util

import com.fensanix.api.Embeds
import com.fensanix.api.Hal
import com.fensanix.api.LinkedHal
import com.fensanix.api.Links
import com.fensanix.api.SingleHal
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.Okio
import java.io.InputStream

/**
 * Wrapped in use, so the stream is closed after parsing or on failure; a JSON null makes the !!
 * throw a NullPointerException.
 */
inline fun <reified T> InputStream.jsonAs(): T =
        use {
            JsonConverter.addAdapters(Moshi.Builder()).build()
                    .adapter(T::class.java)
                    .fromJson(JsonReader.of(Okio.buffer(Okio.source(this))))!!
        }

inline fun <reified T> String.jsonAs(): T =
        JsonConverter.addAdapters(Moshi.Builder()).build()
                .adapter(T::class.java)
                .fromJson(this)!!


/**
 * Unlike jsonAs, this does not close the stream. The adapter is looked up for SingleHal<T>, for
 * example SingleHal<X> when T is X, rather than for the raw class.
 */
inline fun <reified T : Embeds> InputStream.responseAs(): SingleHal<T> {
    val source = Okio.buffer(Okio.source(this))

    return JsonConverter
            .addAdapters(Moshi.Builder())
            .build()
            .adapter<SingleHal<T>>(Types.newParameterizedType(SingleHal::class.java, T::class.java))
            .fromJson(source)!!
}


inline fun <reified T : Links> InputStream.responseAsLinkedHal(): LinkedHal<T> {
    val source = Okio.buffer(Okio.source(this))

    return JsonConverter
            .addAdapters(Moshi.Builder())
            .build()
            .adapter<LinkedHal<T>>(Types.newParameterizedType(LinkedHal::class.java, T::class.java))
            .fromJson(source)!!
}


/**
 * Takes two type arguments in declaration order: T for the embeds and J for the links.
 */
inline fun <reified T : Embeds, reified J : Links> InputStream.responseAsHal(): Hal<T, J> {
    val source = Okio.buffer(Okio.source(this))

    return JsonConverter
            .addAdapters(Moshi.Builder())
            .build()
            .adapter<Hal<T, J>>(Types.newParameterizedType(Hal::class.java, T::class.java, J::class.java))
            .fromJson(source)!!
}

/**
 * The adapter is chosen from T's class alone, so any generic arguments of T play no part in the
 * lookup.
 */
inline fun <reified T> T.asJson(): String =
        JsonConverter.addAdapters(Moshi.Builder()).build()
                .adapter(T::class.java)
                .toJson(this)!!
