/*
 * Supplies an OkHttpClient.Builder to the injection graph by taking a Context from contextProvider
 * and calling ApiModule's providesOkHttpClientBuilder with it. get goes back to the provider and
 * the module on every call and holds no result of its own.
 */
package com.fensanix.framework.di;

import android.content.Context;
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
public final class ApiModule_ProvidesOkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public ApiModule_ProvidesOkHttpClientBuilderFactory(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    return providesOkHttpClientBuilder(module, contextProvider.get());
  }

  public static ApiModule_ProvidesOkHttpClientBuilderFactory create(ApiModule module, Provider<Context> contextProvider) {
    return new ApiModule_ProvidesOkHttpClientBuilderFactory(module, contextProvider);
  }

  public static OkHttpClient.Builder providesOkHttpClientBuilder(ApiModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null builder.
    return Preconditions.checkNotNullFromProvides(instance.providesOkHttpClientBuilder(context));
  }
}
