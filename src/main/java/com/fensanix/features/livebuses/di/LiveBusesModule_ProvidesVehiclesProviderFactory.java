/*
 * Builds a VehiclesProvider by resolving a VehiclesHelper from the held provider and handing it to
 * the module's providesVehiclesProvider method. get() repeats this on each call, and the static
 * create and providesVehiclesProvider let callers build the factory or run the provision without
 * holding an instance.
 */
package com.fensanix.features.livebuses.di;

import com.fensanix.api.helper.VehiclesHelper;
import com.fensanix.features.explore.api.provider.VehiclesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveBusesModule_ProvidesVehiclesProviderFactory implements Factory<VehiclesProvider> {
    private final LiveBusesModule module;

    private final Provider<VehiclesHelper> vehiclesHelperProvider;

    public LiveBusesModule_ProvidesVehiclesProviderFactory(LiveBusesModule module,
            Provider<VehiclesHelper> vehiclesHelperProvider) {
        this.module = module;
        this.vehiclesHelperProvider = vehiclesHelperProvider;
    }

    @Override
    public VehiclesProvider get() {
        // A new vehiclesHelperProvider.get() runs on every get(), so whether helpers are shared
        // depends on that provider's scoping.
        return providesVehiclesProvider(module, vehiclesHelperProvider.get());
    }

    public static LiveBusesModule_ProvidesVehiclesProviderFactory create(LiveBusesModule module,
            Provider<VehiclesHelper> vehiclesHelperProvider) {
        return new LiveBusesModule_ProvidesVehiclesProviderFactory(module, vehiclesHelperProvider);
    }

    public static VehiclesProvider providesVehiclesProvider(LiveBusesModule instance,
            VehiclesHelper vehiclesHelper) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.providesVehiclesProvider(vehiclesHelper));
    }
}
