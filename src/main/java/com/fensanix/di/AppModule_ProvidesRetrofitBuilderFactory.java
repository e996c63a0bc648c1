/*
 * Supplies a Retrofit.Builder to Dagger by passing an OkHttpClient.Builder from a provider to the
 * held AppModule's providesRetrofitBuilder. The static providesRetrofitBuilder holds both the
 * module call and the null check, so it works without a factory instance, while get() only adds
 * the provider lookup.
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
public final class AppModule_ProvidesRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final AppModule module;

  private final Provider<OkHttpClient.Builder> okhttpbuilderProvider;

  public AppModule_ProvidesRetrofitBuilderFactory(AppModule module, Provider<OkHttpClient.Builder> okhttpbuilderProvider) {
    this.module = module;
    this.okhttpbuilderProvider = okhttpbuilderProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return providesRetrofitBuilder(module, okhttpbuilderProvider.get());
  }

  public static AppModule_ProvidesRetrofitBuilderFactory create(AppModule module, Provider<OkHttpClient.Builder> okhttpbuilderProvider) {
    return new AppModule_ProvidesRetrofitBuilderFactory(module, okhttpbuilderProvider);
  }

  public static Retrofit.Builder providesRetrofitBuilder(AppModule instance, OkHttpClient.Builder okhttpbuilder) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so null
    // never reaches a dependent.
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofitBuilder(okhttpbuilder));
  }
}
