/*
 * Supplies a VehiclesProvider for Dagger by delegating to
 * LineJourneyModule.providesVehiclesProvider. get fetches a VehiclesHelper from its provider and
 * passes it, together with the stored module instance, to the static method. That method calls the
 * module and rejects a null result.
 */
package com.fensanix.features.linejourney.di;

import com.fensanix.api.helper.VehiclesHelper;
import com.fensanix.features.explore.api.provider.VehiclesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LineJourneyModule_ProvidesVehiclesProviderFactory implements Factory<VehiclesProvider> {
  private final LineJourneyModule module;

  private final Provider<VehiclesHelper> vehiclesHelperProvider;

  public LineJourneyModule_ProvidesVehiclesProviderFactory(LineJourneyModule module,
      Provider<VehiclesHelper> vehiclesHelperProvider) {
    this.module = module;
    this.vehiclesHelperProvider = vehiclesHelperProvider;
  }

  /**
   * Each call asks the helper provider again and calls the module method again, so whether the
   * result is a new object depends on the module.
   */
  @Override
  public VehiclesProvider get() {
    return providesVehiclesProvider(module, vehiclesHelperProvider.get());
  }

  public static LineJourneyModule_ProvidesVehiclesProviderFactory create(
      LineJourneyModule module, Provider<VehiclesHelper> vehiclesHelperProvider) {
    return new LineJourneyModule_ProvidesVehiclesProviderFactory(module, vehiclesHelperProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
   * callers of get never receive null.
   */
  public static VehiclesProvider providesVehiclesProvider(LineJourneyModule instance,
      VehiclesHelper vehiclesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.providesVehiclesProvider(vehiclesHelper));
  }
}
