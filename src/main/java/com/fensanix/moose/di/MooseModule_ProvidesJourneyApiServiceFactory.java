/*
 * Builds a JourneyApiService from Retrofit. Each get() takes Retrofit from its provider and passes
 * it, with the held module, to the static providesJourneyApiService, which calls MooseModule and
 * rejects null.
 */
package com.fensanix.moose.di;

import com.fensanix.features.linejourney.api.helper.JourneyApiService;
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
public final class MooseModule_ProvidesJourneyApiServiceFactory implements Factory<JourneyApiService> {
  // Fixed at construction and used only as the receiver of providesJourneyApiService.
  private final MooseModule module;

  // The sole dependency, resolved only when get() runs.
  private final Provider<Retrofit> retrofitProvider;

  public MooseModule_ProvidesJourneyApiServiceFactory(MooseModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public JourneyApiService get() {
    return providesJourneyApiService(module, retrofitProvider.get());
  }

  public static MooseModule_ProvidesJourneyApiServiceFactory create(MooseModule module, Provider<Retrofit> retrofitProvider) {
    return new MooseModule_ProvidesJourneyApiServiceFactory(module, retrofitProvider);
  }

  public static JourneyApiService providesJourneyApiService(MooseModule instance, Retrofit retrofit) {
    // A null service from the module raises a NullPointerException at injection time.
    return Preconditions.checkNotNullFromProvides(instance.providesJourneyApiService(retrofit));
  }
}
