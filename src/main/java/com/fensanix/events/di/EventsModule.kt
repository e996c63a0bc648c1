package com.fensanix.events.di

import android.content.Context
import com.fensanix.features.attractions.api.helper.AttractionsApiService
import com.fensanix.features.attractions.di.AttractionsUiModule
import com.fensanix.features.rewards.api.helper.RewardsApiService
import com.fensanix.features.rewards.di.RewardsUiModule
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkModule
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Retrofit, used by the API service providers below, has to come from an included module. This
 * module binds no Retrofit itself.
 */
@Module(includes = [ApiModule::class, FrameworkModule::class])
open class EventsModule {

    /**
     * Provide the [AttractionsUiModule] instance.
     */
    @Provides
    @Singleton
    open fun providesAttractionsUiModule(context: Context): AttractionsUiModule = AttractionsUiModule(context)
    /**
     * Singleton, so rewardsUiModule() always returns this one instance for the component's
     * lifetime.
     */
    @Provides
    @Singleton
    open fun providesRewardsUiModule(context: Context): RewardsUiModule = RewardsUiModule(context)

    /**
     * Provides an instance of an [AttractionsApiService].
     *
     * Singleton annotation here so that a new instance is not created each time this dependency
     * API is requested.
     */
    @Provides
    @Singleton
    fun providesAttractionsApiService(retrofit: Retrofit): AttractionsApiService = retrofit.create(AttractionsApiService::class.java)
    /**
     * As with attractions, one Retrofit-created service is shared rather than recreated on each
     * request.
     */
    @Provides
    @Singleton
    fun providesRewardsApiService(retrofit: Retrofit): RewardsApiService = retrofit.create(RewardsApiService::class.java)
}
