/*
 * Helpers that read the HTTP status and a parsed problem body from a Retrofit HttpException,
 * giving -1 or null for any other throwable.
 */
package com.fensanix.framework.util

import com.fensanix.api.model.ErrorResponse
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import retrofit2.HttpException

fun Throwable.asProblemJson(): ErrorResponse? {
    var error: ErrorResponse? = null

    if (this is HttpException) {
        // The error body can be read only once. A missing body or one that fails to parse leaves
        // the result null.
        val errorJsonString = this.response()?.errorBody()?.string().orEmpty()

        val moshi = JsonConverter.addAdapters(Moshi.Builder()).build()
        try {
            error = moshi.adapter(ErrorResponse::class.java)
                .fromJson(errorJsonString)
        } catch (ex: Exception) {
            // body is not a parseable problem document
        }
    }
    return error
}

fun Throwable.asHttpStatusCode(): Int {
    var code = -1
    if (this is HttpException) {
        code = this.response()?.code() ?: -1
    }
    return code
}
