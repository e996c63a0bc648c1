/*
 * Produces the Retrofit instance for the config module. Each get call pulls an OkHttp client and a
 * Retrofit builder from their providers and passes both to the module's providesRetrofit method.
 * Nothing is cached here, so any sharing comes from how the providers are scoped.
 */
package com.fensanix.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final ConfigModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ConfigModule_ProvidesRetrofitFactory(ConfigModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public Retrofit get() {
    return providesRetrofit(module, okHttpClientProvider.get(), retrofitBuilderProvider.get());
  }

  public static ConfigModule_ProvidesRetrofitFactory create(ConfigModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ConfigModule_ProvidesRetrofitFactory(module, okHttpClientProvider, retrofitBuilderProvider);
  }

  public static Retrofit providesRetrofit(ConfigModule instance, OkHttpClient okHttpClient,
      Retrofit.Builder retrofitBuilder) {
    // A null result from the module method becomes an exception here instead of reaching
    // dependents such as the config API service factory.
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofit(okHttpClient, retrofitBuilder));
  }
}
