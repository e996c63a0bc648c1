package com.fensanix.api

import com.fensanix.api.model.ErrorResponse

/**
 * The result of an API call: the data, or the kind of error with the server's problem document.
 */
sealed class ApiResponse<out T> {

    class Success<out T>(val data: T) : ApiResponse<T>() {
        /** Milliseconds since the server sent the response (its date header), 0 when unknown. */
        var responseAge: Long = 0
    }

    open class Error(val error: String? = null, val code: Int = -1) : ApiResponse<Nothing>() {
        var errorResponse: ErrorResponse? = null
    }

    class ClientError(error: String? = null, code: Int = 400) : Error(error, code)

    class ServerError(code: Int = 500) : Error(null, code)

    object NetworkError : Error()
}
