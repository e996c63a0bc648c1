/*
 * Builds ShapeHelper for Dagger's injection: get() takes a ShapeApiService from the provider and
 * passes it to newInstance, which calls the constructor.
 */
package com.fensanix.api.helper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShapeHelper_Factory implements Factory<ShapeHelper> {
  private final Provider<ShapeApiService> serviceProvider;

  public ShapeHelper_Factory(Provider<ShapeApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ShapeHelper get() {
    // The provider is asked on each call, not once in the constructor, so every get() makes a new
    // ShapeHelper.
    return newInstance(serviceProvider.get());
  }

  public static ShapeHelper_Factory create(Provider<ShapeApiService> serviceProvider) {
    return new ShapeHelper_Factory(serviceProvider);
  }

  public static ShapeHelper newInstance(ShapeApiService service) {
    return new ShapeHelper(service);
  }
}
