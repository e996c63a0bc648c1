/*
 * A Dagger factory that builds a BikeShareHelper from the BikeShareApiService provider. get goes
 * through newInstance, which other generated code can also call directly with a service. Every
 * call constructs a new helper, so the @FeatureScope reuse has to come from the component that
 * wraps this factory.
 */
package com.fensanix.features.explore.api.helper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BikeShareHelper_Factory implements Factory<BikeShareHelper> {
  private final Provider<BikeShareApiService> serviceProvider;

  public BikeShareHelper_Factory(Provider<BikeShareApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BikeShareHelper get() {
    return newInstance(serviceProvider.get());
  }

  public static BikeShareHelper_Factory create(Provider<BikeShareApiService> serviceProvider) {
    return new BikeShareHelper_Factory(serviceProvider);
  }

  public static BikeShareHelper newInstance(BikeShareApiService service) {
    return new BikeShareHelper(service);
  }
}
