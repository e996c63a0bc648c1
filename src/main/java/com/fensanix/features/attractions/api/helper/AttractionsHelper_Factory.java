/*
 * Builds AttractionsHelper objects for the dependency graph: get asks the held provider for an
 * AttractionsApiService and passes it to the AttractionsHelper constructor through newInstance,
 * which callers holding a service can also use directly.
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
public final class AttractionsHelper_Factory implements Factory<AttractionsHelper> {
  private final Provider<AttractionsApiService> serviceProvider;

  public AttractionsHelper_Factory(Provider<AttractionsApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AttractionsHelper get() {
    // The provider is read on every call and nothing is cached here, so each call builds a new
    // helper.
    return newInstance(serviceProvider.get());
  }

  public static AttractionsHelper_Factory create(Provider<AttractionsApiService> serviceProvider) {
    return new AttractionsHelper_Factory(serviceProvider);
  }

  public static AttractionsHelper newInstance(AttractionsApiService service) {
    return new AttractionsHelper(service);
  }
}
