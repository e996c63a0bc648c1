package com.fensanix.events.di

import android.content.Context
import com.fensanix.events.util.AdvertHelper
import com.fensanix.features.attractions.di.AttractionsComponent
import com.fensanix.features.attractions.di.AttractionsUiModule
import com.fensanix.features.rewards.di.RewardsComponent
import com.fensanix.features.rewards.di.RewardsUiModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [EventsModule::class])
interface EventsComponent {

    /**
     * Builder interface for constructing an instance of this component. This is required, as the
     * [Context] is a dependency of the [EventsModule].
     */
    @Component.Builder
    interface Builder {

        /**
         * To inject the module to the component
         */
        @BindsInstance
        fun eventsModule(module: EventsModule): Builder

        /**
         * Binding context is required in order to create the [UiModule]s
         */
        @BindsInstance
        fun context(context: Context): Builder

        /**
         * Returns the constructed [EventsComponent].
         */
        fun build(): EventsComponent
    }

    /**
     * Expose the [UiModule]s.
     */
    fun attractionsUiModule(): AttractionsUiModule
    fun rewardsUiModule(): RewardsUiModule

    /**
     * Expose the [EventsModule].
     */
    fun eventsModule(): EventsModule

    /**
     * Expose the graph of the submodule to the main feature component.
     */
    fun attractionsComponent(): AttractionsComponent
    fun rewardsComponent(): RewardsComponent

    fun inject(advertHelper: AdvertHelper)
}
