/*
 * Builds the config API service by passing a Retrofit instance, fetched from its provider on each
 * get call, to the config module's provides method. The static helper wraps that call in a null
 * check, so a module that returns null fails at once with an exception instead of injecting null.
 */
package com.fensanix.config.di;

import com.fensanix.config.api.helper.ConfigApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigModule_ProvidesConfigApiServiceFactory implements Factory<ConfigApiService> {
  private final ConfigModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigModule_ProvidesConfigApiServiceFactory(ConfigModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApiService get() {
    // Fetches a Retrofit instance from the provider on every call; the factory itself caches
    // nothing.
    return providesConfigApiService(module, retrofitProvider.get());
  }

  public static ConfigModule_ProvidesConfigApiServiceFactory create(ConfigModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ConfigModule_ProvidesConfigApiServiceFactory(module, retrofitProvider);
  }

  public static ConfigApiService providesConfigApiService(ConfigModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesConfigApiService(retrofit));
  }
}
