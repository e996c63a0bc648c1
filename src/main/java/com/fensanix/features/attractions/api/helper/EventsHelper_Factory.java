/*
 * Supplies EventsHelper objects: get takes an AttractionsApiService from the held provider and
 * hands it to the EventsHelper constructor through newInstance.
 */
package com.fensanix.features.attractions.api.helper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EventsHelper_Factory implements Factory<EventsHelper> {
  private final Provider<AttractionsApiService> serviceProvider;

  public EventsHelper_Factory(Provider<AttractionsApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public EventsHelper get() {
    // The provider is asked again each time, so every call returns a fresh EventsHelper; no
    // caching happens in this class.
    return newInstance(serviceProvider.get());
  }

  public static EventsHelper_Factory create(Provider<AttractionsApiService> serviceProvider) {
    return new EventsHelper_Factory(serviceProvider);
  }

  public static EventsHelper newInstance(AttractionsApiService service) {
    return new EventsHelper(service);
  }
}
