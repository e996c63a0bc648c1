/*
 * Defines a Dagger subcomponent for the explore feature, scoped with FeatureScope and built from
 * ExploreModule, plus helpers that create it from a Context. Context.exploreComponent() takes the
 * moose component's builder, installs the module returned by exploreModule() and builds. Each call
 * builds a new component, so FeatureScope bindings are shared only within one built instance.
 * Activities, fragments, overlays and banners then call the matching inject overload to fill their
 * @Inject fields.
 */
package com.fensanix.features.explore.di

import android.content.Context

import com.fensanix.features.explore.ui.activity.ExploreActivity
import com.fensanix.features.explore.ui.banners.NetworkAlertBanner
import com.fensanix.features.explore.ui.info.BikeModalWindowFragment
import com.fensanix.features.explore.ui.info.SearchResultsWindowFragment
import com.fensanix.features.explore.ui.info.StationModalWindowFragment
import com.fensanix.features.explore.ui.info.StopModalWindowFragment
import com.fensanix.features.explore.ui.info.VehicleModalWindowFragment
import com.fensanix.features.explore.ui.overlays.BikeShareMapOverlay
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay
import com.fensanix.features.explore.ui.overlays.SearchMapOverlay
import com.fensanix.features.explore.ui.overlays.StopsMapOverlay
import com.fensanix.framework.di.FeatureScope
import com.fensanix.moose.di.exploreModule
import com.fensanix.moose.di.mooseComponent

import dagger.Subcomponent

@Subcomponent(modules = [ExploreModule::class])
@FeatureScope
interface ExploreComponent {

    /**
     * Lets the caller pass a specific ExploreModule instance before build(), such as a subclass
     * that overrides its open provider methods.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): ExploreComponent
        fun exploreModule(module: ExploreModule) : Builder
    }

    fun inject(activity: ExploreActivity)
    fun inject(window: StopModalWindowFragment)
    fun inject(window: StationModalWindowFragment)
    fun inject(overlay: StopsMapOverlay)
    fun inject(window: SearchResultsWindowFragment)
    fun inject(overlay: SearchMapOverlay)
    fun inject(overlay: BikeShareMapOverlay)
    fun inject(overlay: LiveVehiclesMapOverlay)
    fun inject(window: VehicleModalWindowFragment)
    fun inject(window: BikeModalWindowFragment)
    fun inject(banner: NetworkAlertBanner)
}

/**
 * A new explore subcomponent of the application's moose component, with the module that the
 * application provides.
 */
fun Context.exploreComponent(): ExploreComponent =
    mooseComponent().exploreComponentBuilder.exploreModule(exploreModule()).build()

/** The same, for callers that pass the context. */
@JvmName("exploreComponentOf")
fun exploreComponent(context: Context): ExploreComponent = context.exploreComponent()
