/*
 * Produces a VerificationApiService from the Retrofit instance supplied by its provider, through
 * PuffinModule.providesVerificationApiService. get() keeps nothing, so each call resolves Retrofit
 * and builds through the module anew. The static create and provider methods let a component build
 * the factory or skip it.
 */
package com.fensanix.puffin.di;

import com.fensanix.features.verification.api.helpers.VerificationApiService;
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
public final class PuffinModule_ProvidesVerificationApiServiceFactory implements Factory<VerificationApiService> {
  private final PuffinModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PuffinModule_ProvidesVerificationApiServiceFactory(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VerificationApiService get() {
    // The Retrofit provider is queried first, on every call, and only then does the module method
    // run.
    return providesVerificationApiService(module, retrofitProvider.get());
  }

  public static PuffinModule_ProvidesVerificationApiServiceFactory create(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    return new PuffinModule_ProvidesVerificationApiServiceFactory(module, retrofitProvider);
  }

  public static VerificationApiService providesVerificationApiService(PuffinModule instance, Retrofit retrofit) {
    // A null result throws here rather than being handed on.
    return Preconditions.checkNotNullFromProvides(instance.providesVerificationApiService(retrofit));
  }
}
