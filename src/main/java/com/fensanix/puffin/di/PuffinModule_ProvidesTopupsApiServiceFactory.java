/*
 * Produces a TopupsApiService by handing the Retrofit instance from its provider to
 * PuffinModule.providesTopupsApiService. The factory keeps no result between calls, so each get()
 * resolves Retrofit and runs the module method again. The static methods let a component do the
 * same without an instance.
 */
package com.fensanix.puffin.di;

import com.fensanix.features.tickets.api.helpers.TopupsApiService;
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
public final class PuffinModule_ProvidesTopupsApiServiceFactory implements Factory<TopupsApiService> {
  private final PuffinModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PuffinModule_ProvidesTopupsApiServiceFactory(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TopupsApiService get() {
    return providesTopupsApiService(module, retrofitProvider.get());
  }

  public static PuffinModule_ProvidesTopupsApiServiceFactory create(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    return new PuffinModule_ProvidesTopupsApiServiceFactory(module, retrofitProvider);
  }

  public static TopupsApiService providesTopupsApiService(PuffinModule instance, Retrofit retrofit) {
    // A null from the module method fails here with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesTopupsApiService(retrofit));
  }
}
