/*
 * Supplies a Retrofit to Dagger, built by the held AppModule from two provided inputs: an
 * OkHttpClient and a Retrofit.Builder. get() resolves both providers and passes them to the static
 * providesRetrofit, which calls the module and refuses a null result with a NullPointerException.
 */
package com.fensanix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public AppModule_ProvidesRetrofitFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the OkHttpClient is requested before the
    // Retrofit.Builder; each call asks both providers again and makes a fresh module call.
    return providesRetrofit(module, okHttpClientProvider.get(), retrofitBuilderProvider.get());
  }

  public static AppModule_ProvidesRetrofitFactory create(AppModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new AppModule_ProvidesRetrofitFactory(module, okHttpClientProvider, retrofitBuilderProvider);
  }

  public static Retrofit providesRetrofit(AppModule instance, OkHttpClient okHttpClient, Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofit(okHttpClient, retrofitBuilder));
  }
}
