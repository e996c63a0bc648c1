/*
 * Supplies JourneyHelper instances to Dagger. get() takes a JourneyApiService from the service
 * provider and passes it to the JourneyHelper constructor through newInstance.
 */
package com.fensanix.features.linejourney.api.helper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JourneyHelper_Factory implements Factory<JourneyHelper> {
  private final Provider<JourneyApiService> serviceProvider;

  public JourneyHelper_Factory(Provider<JourneyApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public JourneyHelper get() {
    // Each call builds a new JourneyHelper; whether helpers share one service is up to
    // serviceProvider.
    return newInstance(serviceProvider.get());
  }

  public static JourneyHelper_Factory create(Provider<JourneyApiService> serviceProvider) {
    return new JourneyHelper_Factory(serviceProvider);
  }

  public static JourneyHelper newInstance(JourneyApiService service) {
    return new JourneyHelper(service);
  }
}
