package com.fensanix.framework.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's name and build after the system's user agent.
 */
class UserAgentRequestInterceptor(
    private val userAgent: String,
    private val appName: String,
    private val buildName: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", "$userAgent $appName/$buildName".trim())
                .build()
        )
}
