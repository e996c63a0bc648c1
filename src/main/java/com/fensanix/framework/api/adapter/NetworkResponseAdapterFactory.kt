/*
 * The factory claims only return types shaped Call<ApiResponse<T>> and declines all others with
 * null, so Retrofit moves on to its next adapter.
 */
package com.fensanix.framework.api.adapter

import com.fensanix.api.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets service methods return ApiResponse<T> (suspend functions included): the call runs through
 * NetworkResponseCall, which turns every outcome into an ApiResponse.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A suspend method reaches here as Call<ApiResponse<T>>; a raw Call or any other type
        // returns null.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != ApiResponse::class.java || responseType !is ParameterizedType) return null
        // Example: for ApiResponse<ArrayList<PassengerRelease>> the body type is
        // ArrayList<PassengerRelease>.
        val bodyType = getParameterUpperBound(0, responseType)
        return object : CallAdapter<Any, Call<ApiResponse<Any>>> {
            // The converter decodes the HTTP body as bodyType, not as ApiResponse.
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Call<ApiResponse<Any>> = NetworkResponseCall(call, bodyType)
        }
    }
}
