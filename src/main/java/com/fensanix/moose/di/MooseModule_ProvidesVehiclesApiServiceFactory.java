/*
 * Supplies a VehiclesApiService to Dagger by passing a Retrofit from its provider to the module's
 * providesVehiclesApiService. The module's method must not return null, or
 * checkNotNullFromProvides throws.
 */
package com.fensanix.moose.di;

import com.fensanix.api.helper.VehiclesApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MooseModule_ProvidesVehiclesApiServiceFactory implements Factory<VehiclesApiService> {
  private final MooseModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MooseModule_ProvidesVehiclesApiServiceFactory(MooseModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VehiclesApiService get() {
    // Asks the Retrofit provider again on every call, so whether one Retrofit or service is reused
    // depends on that provider and the module, not on this class.
    return providesVehiclesApiService(module, retrofitProvider.get());
  }

  public static MooseModule_ProvidesVehiclesApiServiceFactory create(MooseModule module, Provider<Retrofit> retrofitProvider) {
    return new MooseModule_ProvidesVehiclesApiServiceFactory(module, retrofitProvider);
  }

  // Static, so a caller that already has a module and a Retrofit can get the service without
  // building a factory.
  public static VehiclesApiService providesVehiclesApiService(MooseModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesVehiclesApiService(retrofit));
  }
}
