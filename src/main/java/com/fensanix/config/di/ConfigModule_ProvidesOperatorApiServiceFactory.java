/*
 * Dagger factory that yields an OperatorApiService by passing a Retrofit instance to the module's
 * providesOperatorApiService. Retrofit is fetched from its provider on every get(). The module's
 * return value must not be null, or the not-null check throws instead of injecting it.
 */
package com.fensanix.config.di;

import com.fensanix.api.helper.OperatorApiService;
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
public final class ConfigModule_ProvidesOperatorApiServiceFactory implements Factory<OperatorApiService> {
  private final ConfigModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigModule_ProvidesOperatorApiServiceFactory(ConfigModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OperatorApiService get() {
    return providesOperatorApiService(module, retrofitProvider.get());
  }

  public static ConfigModule_ProvidesOperatorApiServiceFactory create(ConfigModule module, Provider<Retrofit> retrofitProvider) {
    return new ConfigModule_ProvidesOperatorApiServiceFactory(module, retrofitProvider);
  }

  // get() delegates to this, and it can also be called with a module and a Retrofit already in
  // hand.
  public static OperatorApiService providesOperatorApiService(ConfigModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesOperatorApiService(retrofit));
  }
}
