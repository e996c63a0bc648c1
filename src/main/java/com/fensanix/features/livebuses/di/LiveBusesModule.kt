/*
 * Dagger module that binds the live-buses implementations to the explore feature's provider types.
 * Each binding is FeatureScope, so one instance is shared within a feature component.
 */
package com.fensanix.features.livebuses.di

import com.fensanix.api.helper.ShapeHelper
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.features.explore.api.provider.LinesProvider
import com.fensanix.features.explore.api.provider.ShapesProvider
import com.fensanix.features.explore.api.provider.VehiclesProvider
import com.fensanix.features.livebuses.api.provider.JourneyVehiclesProvider
import com.fensanix.features.livebuses.api.provider.StaticLinesProvider
import com.fensanix.features.livebuses.api.provider.StopShapesProvider
import com.fensanix.framework.di.FeatureScope
import dagger.Module
import dagger.Provides

@Module
class LiveBusesModule {

    @FeatureScope
    @Provides
    fun providesLinesProvider(): LinesProvider = StaticLinesProvider()

    @FeatureScope
    @Provides
    fun providesVehiclesProvider(vehiclesHelper: VehiclesHelper): VehiclesProvider =
        JourneyVehiclesProvider(vehiclesHelper)

    @FeatureScope
    @Provides
    fun providesShapesProvider(shapesHelper: ShapeHelper): ShapesProvider = StopShapesProvider(shapesHelper)
}
