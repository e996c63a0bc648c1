/*
 * Adapts the module's providesUserPreferenceApiService method to a provider: each get() resolves
 * Retrofit from retrofitProvider and asks the module for a service. It does no caching itself;
 * DaggerUserComponent wraps it in DoubleCheck to keep one instance.
 */
package com.fensanix.user.di;

import com.fensanix.features.preferences.api.service.UserPreferenceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserModule_ProvidesUserPreferenceApiServiceFactory implements Factory<UserPreferenceService> {
  private final UserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UserModule_ProvidesUserPreferenceApiServiceFactory(UserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserPreferenceService get() {
    return providesUserPreferenceApiService(module, retrofitProvider.get());
  }

  public static UserModule_ProvidesUserPreferenceApiServiceFactory create(UserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new UserModule_ProvidesUserPreferenceApiServiceFactory(module, retrofitProvider);
  }

  public static UserPreferenceService providesUserPreferenceApiService(UserModule instance,
      Retrofit retrofit) {
    // A null return from the module method raises NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesUserPreferenceApiService(retrofit));
  }
}
