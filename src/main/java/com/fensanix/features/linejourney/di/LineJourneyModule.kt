/*
 * Binds the explore feature's line, vehicle and shape provider interfaces to journey-specific
 * implementations, so code in this feature's graph that asks for those interfaces gets the journey
 * versions. Each binding is FeatureScope, so Dagger reuses one instance per feature component. The
 * line provider needs nothing, while the vehicle and shape providers wrap helpers that must be
 * bound elsewhere in the graph.
 */
package com.fensanix.features.linejourney.di

import com.fensanix.api.helper.ShapeHelper
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.features.explore.api.provider.LinesProvider
import com.fensanix.features.explore.api.provider.ShapesProvider
import com.fensanix.features.explore.api.provider.VehiclesProvider
import com.fensanix.features.linejourney.api.provider.JourneyShapesProvider
import com.fensanix.features.livebuses.api.provider.JourneyVehiclesProvider
import com.fensanix.features.livebuses.api.provider.StaticLinesProvider
import com.fensanix.framework.di.FeatureScope
import dagger.Module
import dagger.Provides

@Module
class LineJourneyModule {
    @Provides
    @FeatureScope
    fun providesLinesProvider(): LinesProvider = StaticLinesProvider()

    @Provides
    @FeatureScope
    fun providesVehiclesProvider(vehiclesHelper: VehiclesHelper): VehiclesProvider {
        return JourneyVehiclesProvider(vehiclesHelper)
    }

    @Provides
    @FeatureScope
    fun providesShapesProvider(shapesHelper: ShapeHelper): ShapesProvider = JourneyShapesProvider(shapesHelper)
}
