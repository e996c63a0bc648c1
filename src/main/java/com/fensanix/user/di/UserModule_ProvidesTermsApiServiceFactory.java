/*
 * Dagger Factory for TermsApiService. get() takes a Retrofit from its provider and calls
 * UserModule.providesTermsApiService. The static method holds that call for reuse without
 * providers.
 */
package com.fensanix.user.di;

import com.fensanix.features.terms.api.helpers.TermsApiService;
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
public final class UserModule_ProvidesTermsApiServiceFactory implements Factory<TermsApiService> {
  private final UserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UserModule_ProvidesTermsApiServiceFactory(UserModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TermsApiService get() {
    // The Retrofit is obtained per call, and each call runs the module method again.
    return providesTermsApiService(module, retrofitProvider.get());
  }

  public static UserModule_ProvidesTermsApiServiceFactory create(UserModule module, Provider<Retrofit> retrofitProvider) {
    return new UserModule_ProvidesTermsApiServiceFactory(module, retrofitProvider);
  }

  public static TermsApiService providesTermsApiService(UserModule instance, Retrofit retrofit) {
    // A null service from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesTermsApiService(retrofit));
  }
}
