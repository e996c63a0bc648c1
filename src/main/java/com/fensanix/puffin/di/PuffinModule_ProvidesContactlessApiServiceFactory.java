/*
 * Supplies a ContactlessApiService to Dagger by passing a Retrofit from the injected provider to
 * PuffinModule.providesContactlessApiService. The constructor and create store the module and
 * provider only, and Retrofit is first requested when get runs.
 */
package com.fensanix.puffin.di;

import com.fensanix.features.contactless.api.ContactlessApiService;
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
public final class PuffinModule_ProvidesContactlessApiServiceFactory implements Factory<ContactlessApiService> {
  private final PuffinModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PuffinModule_ProvidesContactlessApiServiceFactory(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContactlessApiService get() {
    // Every call reads the Retrofit provider and calls the module again; whether the same Retrofit
    // is returned depends on that provider, not on this factory.
    return providesContactlessApiService(module, retrofitProvider.get());
  }

  public static PuffinModule_ProvidesContactlessApiServiceFactory create(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    return new PuffinModule_ProvidesContactlessApiServiceFactory(module, retrofitProvider);
  }

  public static ContactlessApiService providesContactlessApiService(PuffinModule instance, Retrofit retrofit) {
    // The module's result is checked by checkNotNullFromProvides, which throws
    // NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.providesContactlessApiService(retrofit));
  }
}
