/*
 * Supplies AttractionsApiService to Dagger by passing the Retrofit from its provider into the
 * EventsModule method of the same name. Each get pulls a Retrofit and calls the module again, and
 * this class keeps no instance between calls. The static create and providesAttractionsApiService
 * let a component build the factory or make the call directly with a Retrofit it already holds.
 */
package com.fensanix.events.di;

import com.fensanix.features.attractions.api.helper.AttractionsApiService;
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
public final class EventsModule_ProvidesAttractionsApiServiceFactory implements Factory<AttractionsApiService> {
  private final EventsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EventsModule_ProvidesAttractionsApiServiceFactory(EventsModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AttractionsApiService get() {
    return providesAttractionsApiService(module, retrofitProvider.get());
  }

  public static EventsModule_ProvidesAttractionsApiServiceFactory create(EventsModule module, Provider<Retrofit> retrofitProvider) {
    return new EventsModule_ProvidesAttractionsApiServiceFactory(module, retrofitProvider);
  }

  public static AttractionsApiService providesAttractionsApiService(EventsModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // no caller ever receives null from this binding.
    return Preconditions.checkNotNullFromProvides(instance.providesAttractionsApiService(retrofit));
  }
}
