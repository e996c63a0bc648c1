/*
 * Supplies the OkHttpClient binding. get() resolves the OkHttpClient.Builder provider and passes
 * the builder to ApiModule.providesOkHttpClient through the static helper, which throws rather
 * than return a null client.
 */
package com.fensanix.framework.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  public ApiModule_ProvidesOkHttpClientFactory(ApiModule module,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    this.module = module;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is resolved on every call and this factory keeps no client, so a single shared
    // client depends on the DoubleCheck wrapper applied in DaggerFrameworkComponent.
    return providesOkHttpClient(module, okHttpClientBuilderProvider.get());
  }

  public static ApiModule_ProvidesOkHttpClientFactory create(ApiModule module,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    return new ApiModule_ProvidesOkHttpClientFactory(module, okHttpClientBuilderProvider);
  }

  public static OkHttpClient providesOkHttpClient(ApiModule instance,
      OkHttpClient.Builder okHttpClientBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.providesOkHttpClient(okHttpClientBuilder));
  }
}
