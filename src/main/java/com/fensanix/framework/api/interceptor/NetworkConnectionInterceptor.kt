/*
 * Checks connectivity before each request and throws instead of proceeding when offline; being an
 * IOException, the error takes the same path as other network failures.
 */
package com.fensanix.framework.api.interceptor

import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a request at once with NetworkConnectivityError when the device has no network.
 */
class NetworkConnectionInterceptor(context: Context) : Interceptor {
    private val appContext = context.applicationContext

    class NetworkConnectivityError : IOException("No network connection")

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isConnected()) throw NetworkConnectivityError()
        return chain.proceed(chain.request())
    }

    @Suppress("DEPRECATION")
    private fun isConnected(): Boolean {
        // Without a ConnectivityManager the check assumes a connection and lets the request
        // through.
        val manager = appContext.getSystemService(ConnectivityManager::class.java) ?: return true
        // A null active network counts as offline.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
