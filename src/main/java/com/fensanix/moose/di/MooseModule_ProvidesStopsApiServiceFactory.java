/*
 * Turns Retrofit into a StopsApiService. get() resolves retrofitProvider and calls the static
 * providesStopsApiService, which hands Retrofit to MooseModule and refuses a null service.
 */
package com.fensanix.moose.di;

import com.fensanix.api.helper.StopsApiService;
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
public final class MooseModule_ProvidesStopsApiServiceFactory implements Factory<StopsApiService> {
  private final MooseModule module;

  // The sole dependency, resolved on every get() call.
  private final Provider<Retrofit> retrofitProvider;

  public MooseModule_ProvidesStopsApiServiceFactory(MooseModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StopsApiService get() {
    // Nothing is cached, so the module method runs again each time.
    return providesStopsApiService(module, retrofitProvider.get());
  }

  public static MooseModule_ProvidesStopsApiServiceFactory create(MooseModule module, Provider<Retrofit> retrofitProvider) {
    return new MooseModule_ProvidesStopsApiServiceFactory(module, retrofitProvider);
  }

  public static StopsApiService providesStopsApiService(MooseModule instance, Retrofit retrofit) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesStopsApiService(retrofit));
  }
}
