/*
 * Supplies the explore feature's FeatureScope bindings: the list of map banners, the line, vehicle
 * and shape providers, and a bike share service built by Retrofit. Which banners exist depends on
 * feature flags read from the framework configuration when the list is provided. Because the
 * component scopes it, one list is shared by all users of a single component. All provider methods
 * except the bike share one are open, so a subclass passed through the component builder can
 * replace those implementations.
 */
package com.fensanix.features.explore.di

import com.fensanix.api.helper.ShapeHelper
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.api.preference.MapPreferences
import com.fensanix.features.explore.api.helper.BikeShareApiService
import com.fensanix.features.explore.api.provider.AllLineShapesProvider
import com.fensanix.features.explore.api.provider.FavouritesUiLinesProvider
import com.fensanix.features.explore.api.provider.LineVehiclesProvider
import com.fensanix.features.explore.api.provider.LinesProvider
import com.fensanix.features.explore.api.provider.ShapesProvider
import com.fensanix.features.explore.api.provider.VehiclesProvider
import com.fensanix.features.explore.ui.banners.MapBanner
import com.fensanix.features.explore.ui.banners.NetworkAlertBanner
import com.fensanix.features.explore.ui.banners.PinnedJourneyBanner
import com.fensanix.features.explore.ui.banners.StopsMapBanner
import com.fensanix.features.explore.ui.banners.VehicleMapBanner
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.lines.api.helper.LineHelper
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.di.FeatureScope

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
open class ExploreModule {

    /**
     * Banners are added in a fixed sequence: network alert (only when passengerDisruptions is on),
     * stops, vehicles (only when exploreLiveBuses is on), then pinned journey. Each one gets order
     * 0, so the order values do not tell them apart and only list position differs. With both
     * flags off, the list holds two banners, stops and pinned journey.
     */
    @ExploreBanners @Provides @FeatureScope open fun providesExploreBanners(): ArrayList<MapBanner> {
        val banners = arrayListOf<MapBanner>()

        if (frameworkComponent().config().features.passengerDisruptions) {
            val networkBanner = NetworkAlertBanner()
            networkBanner.order = 0
            banners.add(networkBanner)
        }

        val stopsBanner = StopsMapBanner()
        stopsBanner.order = 0
        banners.add(stopsBanner)

        if (frameworkComponent().config().features.exploreLiveBuses) {
            val vehiclesBanner = VehicleMapBanner()
            vehiclesBanner.order = 0
            banners.add(vehiclesBanner)
        }

        val journeyBanner = PinnedJourneyBanner()
        journeyBanner.order = 0
        banners.add(journeyBanner)

        return banners
    }

    /**
     * The line list combines line data with the map preferences and the favourites repository, so
     * favourites can affect which lines the explore screen receives.
     */
    @Provides @FeatureScope
    open fun providesLinesProvider(linesHelper: LineHelper, mapPrefs: MapPreferences, favouritesRepository: FavouritesRepository): LinesProvider {
        return FavouritesUiLinesProvider(linesHelper, mapPrefs, favouritesRepository)
    }

    @Provides @FeatureScope
    open fun providesVehiclesProvider(vehiclesHelper: VehiclesHelper, linesHelper: LineHelper, shapesProvider: ShapesProvider): VehiclesProvider {
        return LineVehiclesProvider(vehiclesHelper)
    }

    @Provides @FeatureScope
    open fun providesShapesProvider(linesHelper: LineHelper, shapesHelper: ShapeHelper): ShapesProvider {
        return AllLineShapesProvider(linesHelper, shapesHelper)
    }

    /**
     * Retrofit creates the implementation from the interface's annotations. The Retrofit instance
     * is not provided in this module, so it has to come from the parent graph.
     */
    @Provides @FeatureScope
    fun providesBikeShareApiService(retrofit: Retrofit): BikeShareApiService {
        return retrofit.create(BikeShareApiService::class.java)
    }
}
