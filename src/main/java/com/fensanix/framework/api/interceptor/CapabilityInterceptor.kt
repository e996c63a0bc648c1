package com.fensanix.framework.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server which capabilities this app has, on every request.
 */
class CapabilityInterceptor(private val capabilities: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("x-capabilities", capabilities).build())
}
