/*
 * Supplies the config layer's Retrofit services. The @AppConfig Retrofit targets the config URL
 * and wraps the shared OkHttpClient with an interceptor that stamps each request with the current
 * config version and a one-hour cache policy. ConfigApiService is built on it, while
 * OperatorApiService uses the unqualified Retrofit.
 */
package com.fensanix.config.di

import com.fensanix.api.helper.OperatorApiService
import com.fensanix.config.api.Config
import com.fensanix.config.api.helper.ConfigApiService
import com.fensanix.config.api.repository.ConfigRepository
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.AppConfig
import com.fensanix.framework.di.FrameworkConstants
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module(includes = [ApiModule::class])
class ConfigModule {
    @Provides
    @Singleton
    fun providesConfigApiService(@AppConfig retrofit: Retrofit): ConfigApiService {
        return retrofit.create(ConfigApiService::class.java)
    }

    @Provides
    @Singleton
    fun providesOperatorApiService(retrofit: Retrofit): OperatorApiService {
        return retrofit.create(OperatorApiService::class.java)
    }

    /**
     * Singleton scope keeps the Config read from the repository at first injection for the
     * component's whole lifetime.
     */
    @AppConfig
    @Provides
    @Singleton
    fun providesCurrentConfig(configRepository: ConfigRepository): Config {
        return configRepository.config
    }

    @AppConfig
    @Provides
    @Singleton
    fun providesRetrofit(
        okHttpClient: OkHttpClient,
        retrofitBuilder: Retrofit.Builder,
    ): Retrofit {
        val retrofit = retrofitBuilder.baseUrl(FrameworkConstants.configUrl)

        // newBuilder derives a separate client, so the injected OkHttpClient itself gets no
        // interceptor.
        val client = okHttpClient.newBuilder()
        client.addInterceptor { chain ->
            val cacheControl = CacheControl.Builder()
                .maxAge(60, TimeUnit.MINUTES)
                .build()

            var request = chain.request()

            request = request.newBuilder()
                .header("x-config-version", "${frameworkComponent().config().version}")
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", cacheControl.toString())
                .build()

            val response = chain.proceed(request)

            response
        }

        return retrofit.client(client.build()).build()
    }
}
