/*
 * Sets Accept-Language on each request to the default locale's BCP 47 tag, such as en-GB, read
 * anew every time so a locale change applies.
 */
package com.fensanix.framework.api.interceptor

import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks for answers in the device's language.
 */
class LocaleInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder().header("Accept-Language", Locale.getDefault().toLanguageTag()).build()
        )
}
