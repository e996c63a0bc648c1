/*
 * Builds a VehiclesProvider for Dagger by delegating to ExploreModule.providesVehiclesProvider.
 * The factory holds the module and one provider per dependency. Each get() call pulls a vehicles
 * helper, a line helper and a shapes provider, then passes them to the static method, which
 * rejects a null result from the module.
 */
package com.fensanix.features.explore.di;

import com.fensanix.api.helper.VehiclesHelper;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import com.fensanix.features.explore.api.provider.VehiclesProvider;
import com.fensanix.features.lines.api.helper.LineHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvidesVehiclesProviderFactory implements Factory<VehiclesProvider> {
  private final ExploreModule module;

  private final Provider<VehiclesHelper> vehiclesHelperProvider;

  private final Provider<LineHelper> linesHelperProvider;

  private final Provider<ShapesProvider> shapesProvider;

  public ExploreModule_ProvidesVehiclesProviderFactory(ExploreModule module,
      Provider<VehiclesHelper> vehiclesHelperProvider, Provider<LineHelper> linesHelperProvider,
      Provider<ShapesProvider> shapesProvider) {
    this.module = module;
    this.vehiclesHelperProvider = vehiclesHelperProvider;
    this.linesHelperProvider = linesHelperProvider;
    this.shapesProvider = shapesProvider;
  }

  @Override
  public VehiclesProvider get() {
    // Nothing is cached here: each get() fetches all three dependencies again and calls the module
    // method again.
    return providesVehiclesProvider(module, vehiclesHelperProvider.get(), linesHelperProvider.get(), shapesProvider.get());
  }

  public static ExploreModule_ProvidesVehiclesProviderFactory create(ExploreModule module,
      Provider<VehiclesHelper> vehiclesHelperProvider, Provider<LineHelper> linesHelperProvider,
      Provider<ShapesProvider> shapesProvider) {
    return new ExploreModule_ProvidesVehiclesProviderFactory(module, vehiclesHelperProvider, linesHelperProvider, shapesProvider);
  }

  public static VehiclesProvider providesVehiclesProvider(ExploreModule instance,
      VehiclesHelper vehiclesHelper, LineHelper linesHelper, ShapesProvider shapesProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null VehiclesProvider from this path.
    return Preconditions.checkNotNullFromProvides(instance.providesVehiclesProvider(vehiclesHelper, linesHelper, shapesProvider));
  }
}
