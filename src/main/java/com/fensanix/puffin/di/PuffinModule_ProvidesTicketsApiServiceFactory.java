/*
 * Supplies a TicketsApiService to Dagger by passing a Retrofit from the injected provider to
 * PuffinModule.providesTicketsApiService. Only the module and provider are stored at construction;
 * the Retrofit is first requested when get runs.
 */
package com.fensanix.puffin.di;

import com.fensanix.features.tickets.api.helpers.TicketsApiService;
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
public final class PuffinModule_ProvidesTicketsApiServiceFactory implements Factory<TicketsApiService> {
  private final PuffinModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PuffinModule_ProvidesTicketsApiServiceFactory(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TicketsApiService get() {
    // Each get fetches Retrofit and calls the module again, so this factory holds no instance
    // between calls.
    return providesTicketsApiService(module, retrofitProvider.get());
  }

  public static PuffinModule_ProvidesTicketsApiServiceFactory create(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    return new PuffinModule_ProvidesTicketsApiServiceFactory(module, retrofitProvider);
  }

  public static TicketsApiService providesTicketsApiService(PuffinModule instance, Retrofit retrofit) {
    // A null returned by the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesTicketsApiService(retrofit));
  }
}
