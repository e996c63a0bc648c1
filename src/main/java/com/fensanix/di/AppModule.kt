/*
 * Binds the app-level singletons: the about items list, a UI module per feature built from the
 * injected Context, and a separate Retrofit stack for the release service. The UI module providers
 * are open so that a subclass passed to AppComponent.Builder can replace them. The release stack
 * is kept apart from the default one by the whatsnew name qualifier and has HTTP caching turned
 * off.
 */
package com.fensanix.di

import android.content.Context
import com.fensanix.api.model.AboutItem
import com.fensanix.config.di.ConfigModule
import com.fensanix.features.about.di.AboutUiModule
import com.fensanix.features.licence.di.LicenceUiModule
import com.fensanix.features.offboarding.di.DecommissionedUiModule
import com.fensanix.features.update.di.UpdateUiModule
import com.fensanix.features.whatsnew.api.helper.ReleaseApiService
import com.fensanix.features.whatsnew.di.WhatsNewUiModule
import com.fensanix.framework.api.adapter.NetworkResponseAdapterFactory
import com.fensanix.framework.di.AboutItems
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module(includes = [
    FrameworkModule::class,
    ConfigModule::class,
    ApiModule::class])
open class AppModule {

    /**
     * As a singleton, the same initially empty ArrayList reaches every injection point, so items
     * that one caller adds are visible to all others.
     */
    @AboutItems
    @Provides
    @Singleton
    fun aboutItems(): ArrayList<AboutItem> = arrayListOf<AboutItem>()

    @Provides
    @Singleton
    open fun providesAppUiModule(context: Context): AppUiModule = AppUiModule(context)

    @Provides
    @Singleton
    open fun providesAboutUiModule(context: Context): AboutUiModule = AboutUiModule(context)

    @Provides
    @Singleton
    open fun providesLicenceUiModule(context: Context): LicenceUiModule = LicenceUiModule(context)

    @Provides
    @Singleton
    open fun providesDecommissionedUiModule(context: Context): DecommissionedUiModule {
        return DecommissionedUiModule(context)
    }

    @Provides
    @Singleton
    open fun providesUpdateUiModule(context: Context): UpdateUiModule = UpdateUiModule(context)

    @Provides
    @Singleton
    open fun providesWhatsNewUiModule(context: Context): WhatsNewUiModule = WhatsNewUiModule(context)

    @Provides
    @Singleton
    fun providesReleaseApiService(@Named("whatsnew") retrofit: Retrofit): ReleaseApiService {
        return retrofit.create(ReleaseApiService::class.java)
    }

    /**
     * Builds its own converter and call adapter rather than reusing the shared builder;
     * cache(null) disables OkHttp's response cache for the client attached here.
     */
    @Provides
    @Named("whatsnew")
    @Singleton
    fun providesRetrofitBuilder(okhttpbuilder: OkHttpClient.Builder): Retrofit.Builder {
        return Retrofit.Builder()
            .client(okhttpbuilder
                .cache(null)
                .build())
            .addConverterFactory(JsonConverter.getConverter(Moshi.Builder()))
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
    }

    @Provides
    @Named("whatsnew")
    @Singleton
    fun providesRetrofit(
        okHttpClient: OkHttpClient,
        @Named("whatsnew") retrofitBuilder: Retrofit.Builder,
    ): Retrofit {
        // The client set here replaces the one from the named builder, so requests run on a
        // cache-less copy of the shared OkHttpClient against the API URL.
        return retrofitBuilder.baseUrl(FrameworkConstants.apiUrl).client(
            okHttpClient.newBuilder()
                .cache(null)
                .build()
        ).build()
    }
}
