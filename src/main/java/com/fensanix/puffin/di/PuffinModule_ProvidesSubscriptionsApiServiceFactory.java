/*
 * Supplies a SubscriptionsApiService to Dagger by handing a Retrofit from the injected provider to
 * PuffinModule.providesSubscriptionsApiService. The constructor and create only record the module
 * and provider; no Retrofit is requested until get is called.
 */
package com.fensanix.puffin.di;

import com.fensanix.features.subscriptions.api.helpers.SubscriptionsApiService;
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
public final class PuffinModule_ProvidesSubscriptionsApiServiceFactory implements Factory<SubscriptionsApiService> {
  private final PuffinModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PuffinModule_ProvidesSubscriptionsApiServiceFactory(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubscriptionsApiService get() {
    // Every get reads Retrofit from the provider and calls the module again; whether instances are
    // shared depends on the providers and module, not on this factory.
    return providesSubscriptionsApiService(module, retrofitProvider.get());
  }

  public static PuffinModule_ProvidesSubscriptionsApiServiceFactory create(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    return new PuffinModule_ProvidesSubscriptionsApiServiceFactory(module, retrofitProvider);
  }

  public static SubscriptionsApiService providesSubscriptionsApiService(PuffinModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module's method yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesSubscriptionsApiService(retrofit));
  }
}
