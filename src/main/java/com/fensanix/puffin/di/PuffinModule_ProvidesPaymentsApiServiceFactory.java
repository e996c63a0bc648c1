/*
 * Supplies a PaymentsApiService to Dagger by passing a Retrofit from the injected provider to
 * PuffinModule.providesPaymentsApiService. The factory only stores the module and provider at
 * construction; the Retrofit is requested when get runs.
 */
package com.fensanix.puffin.di;

import com.fensanix.features.checkout.api.helpers.PaymentsApiService;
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
public final class PuffinModule_ProvidesPaymentsApiServiceFactory implements Factory<PaymentsApiService> {
  private final PuffinModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PuffinModule_ProvidesPaymentsApiServiceFactory(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentsApiService get() {
    // Retrofit is fetched and the module is called on every get, so this factory keeps no instance
    // of its own.
    return providesPaymentsApiService(module, retrofitProvider.get());
  }

  public static PuffinModule_ProvidesPaymentsApiServiceFactory create(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    return new PuffinModule_ProvidesPaymentsApiServiceFactory(module, retrofitProvider);
  }

  public static PaymentsApiService providesPaymentsApiService(PuffinModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesPaymentsApiService(retrofit));
  }
}
