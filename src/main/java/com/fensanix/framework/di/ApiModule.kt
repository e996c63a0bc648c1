/*
 * Builds the networking graph for Dagger: an OkHttp builder with a disk cache and interceptors, a
 * Retrofit builder with JSON conversion and a response call adapter, then the client, Retrofit and
 * the ShapeApiService proxy. As singletons, each piece is built once, with Retrofit built from the
 * finished client and its builder.
 */
package com.fensanix.framework.di

import android.content.Context
import android.util.Log
import android.webkit.WebSettings

import com.fensanix.api.helper.ShapeApiService
import com.fensanix.framework.R
import com.fensanix.framework.api.adapter.NetworkResponseAdapterFactory
import com.fensanix.framework.api.interceptor.LocaleInterceptor
import com.fensanix.framework.api.interceptor.UserAgentRequestInterceptor
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import java.io.File

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit

@Module
class ApiModule {

    private fun logRequest(chain: Interceptor.Chain): Response {
        Log.e("REQUEST", "[${chain.request().method()}] ${chain.request().url()}")
        return chain.proceed(chain.request())
    }

    /**
     * Looks up the default WebView user agent; any exception is swallowed and a fallback string
     * returned, so client setup does not fail here.
     */
    fun userAgent(context: Context): String = try {
        WebSettings.getDefaultUserAgent(context);
    } catch (ignored: Exception) {
        ""
    }

    /**
     *  provide OkHttp client builer
     */
    @Provides
    @Singleton
    fun providesOkHttpClientBuilder(context: Context): OkHttpClient.Builder {
        val okHttpClientBuilder = OkHttpClient.Builder()
        // The cache lives under filesDir, which Android does not clear on low storage the way it
        // may clear cacheDir.
        val cacheDir = File(context.filesDir, "responses")
        // 10 * 1024 * 1024 = 10,485,760 bytes, widened to Long for the Cache constructor.
        val cacheSize = 10 * 1024 * 1024 // 10MB

        val cache = Cache(cacheDir, cacheSize.toLong())

        //add extra interceptors
        FrameworkConstants.interceptors.forEach {
            // Application interceptors run in the order added, so these extra ones see each
            // request before the locale and user-agent interceptors.
            okHttpClientBuilder.addInterceptor(it)
        }

        //add localisation interceptor
        okHttpClientBuilder.addInterceptor(LocaleInterceptor())

        // add user agent
        okHttpClientBuilder.addInterceptor(
            UserAgentRequestInterceptor(
                userAgent(context),
                context.getString(R.string.app_name),
                FrameworkConstants.buildName
            )
        )

        okHttpClientBuilder.cache(cache)

        // This single builder instance goes to every injection site, including
        // providesOkHttpClient, which builds the one client from it.
        return okHttpClientBuilder
    }

    /**
     * provides Retrofit builder
     */
    @Provides
    @Singleton
    fun providesRetrofitBuilder(): Retrofit.Builder {
        val builder = Retrofit.Builder()
        // Retrofit consults converter and call adapter factories in the order added; both calls
        // return this same builder.
        builder.addConverterFactory(JsonConverter.getConverter(Moshi.Builder()))
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
        return builder
    }

    /**
     * provides okClient
     */
    @Provides
    @Singleton
    fun providesOkHttpClient(okHttpClientBuilder: OkHttpClient.Builder): OkHttpClient {
        return okHttpClientBuilder.build()
    }

    /**
     * provides Retrofit client
     */
    @Provides
    @Singleton
    fun providesRetrofit(
        okHttpClient: OkHttpClient,
        retrofitBuilder: Retrofit.Builder
    ): Retrofit {
        return retrofitBuilder.baseUrl(FrameworkConstants.apiUrl).client(okHttpClient).build()
    }

    /**
     * provides Shape api service
     */
    @Provides
    @Singleton
    fun providesShapeApiService(retrofit: Retrofit): ShapeApiService {
        return retrofit.create(ShapeApiService::class.java)
    }
}
