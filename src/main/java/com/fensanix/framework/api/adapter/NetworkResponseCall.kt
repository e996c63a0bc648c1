/*
 * Wraps a Retrofit call so that every outcome reaches the caller's callback as a successful
 * Response that carries an ApiResponse. enqueue hands the work to the delegate. Successful HTTP
 * replies are turned into Success, or into Error when the body is missing. Non-2xx replies are
 * passed to onFailure, which sorts them by status code and then by exception type. The other Call
 * methods forward to the delegate, and execute is not supported.
 */
package com.fensanix.framework.api.adapter

import com.fensanix.api.ApiResponse
import com.fensanix.framework.api.interceptor.NetworkConnectionInterceptor
import com.fensanix.framework.util.asHttpStatusCode
import com.fensanix.framework.util.asProblemJson
import java.lang.reflect.Type
import javax.net.ssl.SSLHandshakeException
import okhttp3.Request
import okio.Timeout
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class NetworkResponseCall<T>(
        private val delegate: Call<T>,
        private val successBodyType: Type
) : Call<ApiResponse<T>> {

    override fun enqueue(callback: Callback<ApiResponse<T>>) {
        delegate.enqueue(object : Callback<T> {
            @Suppress("UNCHECKED_CAST")
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                val code = response.code()

                response.let {
                    when {
                        it.isSuccessful -> {
                            val apiResponse: ApiResponse<T> = when {
                                // An empty body counts as success only when the declared body type
                                // is Unit. Any other empty body falls through to Error.
                                body == null && successBodyType == Unit::class.java ->
                                    ApiResponse.Success(Unit as T)
                                // responseAge is the number of milliseconds between now and the
                                // server's date header, so a header stamped two seconds ago gives
                                // 2000. Nothing is set when the header is absent.
                                body != null ->
                                    ApiResponse.Success(body).also {
                                        // Age of the response, based on the server's "date" header
                                        response.headers().getDate("date")
                                                ?.let { date -> it.responseAge = DateTime.now().toDate().time - date.time }
                                    }
                                else -> ApiResponse.Error(null)
                                        .also { it.errorResponse = HttpException(response).asProblemJson() }
                            }
                            // The callback always gets Response.success, so callers never see an
                            // HTTP failure here. The real result is inside the ApiResponse.
                            callback.onResponse(this@NetworkResponseCall, Response.success(apiResponse))
                        }
                        else -> onFailure(call, HttpException(response))
                    }
                }
            }

            override fun onFailure(call: Call<T>, throwable: Throwable) {
                val errorResponse = throwable.asProblemJson()
                // A blank error message becomes null.
                val message = errorResponse?.error.let { if (it.isNullOrBlank()) null else it }

                throwable.printStackTrace()

                val statusCode = throwable.asHttpStatusCode()
                // Status ranges are checked before the exception type: 404 gives ClientError and
                // 503 gives ServerError. Codes outside both ranges are classified by the exception
                // type.
                val networkResponse = when (statusCode) {
                    in 400..499 -> ApiResponse.ClientError(message, statusCode)
                    in 500..599 -> ApiResponse.ServerError(statusCode)
                    else -> when (throwable) {
                        is NetworkConnectionInterceptor.NetworkConnectivityError,
                        is SSLHandshakeException -> ApiResponse.NetworkError
                        else -> ApiResponse.Error(message, statusCode)
                    }
                }.apply { this.errorResponse = errorResponse }
                callback.onResponse(this@NetworkResponseCall, Response.success(networkResponse))
            }
        })
    }

    override fun isCanceled() = delegate.isCanceled

    override fun clone(): NetworkResponseCall<T> {
        // The delegate is cloned as well, because a Retrofit call can run only once.
        return NetworkResponseCall(delegate.clone(), successBodyType)
    }

    override fun isExecuted() = delegate.isExecuted

    override fun timeout(): Timeout = delegate.timeout()

    override fun cancel() = delegate.cancel()

    override fun execute(): Response<ApiResponse<T>> {
        // Only the asynchronous enqueue path is implemented.
        throw UnsupportedOperationException("NetworkResponseCall doesn't support execute")
    }

    override fun request(): Request = delegate.request()
}
