/*
 * Adds this device's id as the deviceId query parameter to Retrofit calls whose method is marked
 * @DeviceId.
 */
package com.fensanix.api.interceptors

import android.content.Context
import com.fensanix.framework.util.getDeviceId as deviceIdOf
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/**
 * Adds the device id as the deviceId query parameter to the calls marked @DeviceId.
 */
class DeviceInterceptor(context: Context) : Interceptor {
    private val appContext = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val invocation = request.tag(Invocation::class.java)
        // A request without an Invocation tag has no method to check and is sent unchanged.
        if (invocation?.method()?.getAnnotation(DeviceId::class.java) == null) return chain.proceed(request)
        // Any deviceId already in the URL is replaced, not repeated.
        val url = request.url().newBuilder().setQueryParameter("deviceId", appContext.deviceIdOf()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
