/*
 * Supplies RewardsApiService to Dagger by passing a Retrofit taken from its provider to
 * EventsModule.providesRewardsApiService. This class caches no instance: each get repeats the
 * module call. The static methods let a component create the factory, or invoke the module itself
 * with a Retrofit it already has.
 */
package com.fensanix.events.di;

import com.fensanix.features.rewards.api.helper.RewardsApiService;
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
public final class EventsModule_ProvidesRewardsApiServiceFactory implements Factory<RewardsApiService> {
  private final EventsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EventsModule_ProvidesRewardsApiServiceFactory(EventsModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RewardsApiService get() {
    // Each call fetches a Retrofit first, so that provider's scoping decides whether callers share
    // one Retrofit.
    return providesRewardsApiService(module, retrofitProvider.get());
  }

  public static EventsModule_ProvidesRewardsApiServiceFactory create(EventsModule module, Provider<Retrofit> retrofitProvider) {
    return new EventsModule_ProvidesRewardsApiServiceFactory(module, retrofitProvider);
  }

  public static RewardsApiService providesRewardsApiService(EventsModule instance, Retrofit retrofit) {
    // Rejects a null module result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesRewardsApiService(retrofit));
  }
}
