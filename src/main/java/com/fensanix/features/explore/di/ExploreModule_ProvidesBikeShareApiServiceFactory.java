/*
 * A Dagger factory that turns the Retrofit instance into BikeShareApiService by calling
 * ExploreModule.providesBikeShareApiService. It fetches Retrofit from its provider on each get.
 * The module instance is kept exactly as it was given.
 */
package com.fensanix.features.explore.di;

import com.fensanix.features.explore.api.helper.BikeShareApiService;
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
public final class ExploreModule_ProvidesBikeShareApiServiceFactory implements Factory<BikeShareApiService> {
  private final ExploreModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExploreModule_ProvidesBikeShareApiServiceFactory(ExploreModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BikeShareApiService get() {
    return providesBikeShareApiService(module, retrofitProvider.get());
  }

  public static ExploreModule_ProvidesBikeShareApiServiceFactory create(ExploreModule module, Provider<Retrofit> retrofitProvider) {
    return new ExploreModule_ProvidesBikeShareApiServiceFactory(module, retrofitProvider);
  }

  public static BikeShareApiService providesBikeShareApiService(ExploreModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null. The
    // relative paths in BikeShareApiService, such as bikeshare, resolve against this Retrofit's
    // base URL.
    return Preconditions.checkNotNullFromProvides(instance.providesBikeShareApiService(retrofit));
  }
}
