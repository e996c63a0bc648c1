/*
 * Dagger factory for CoverageHelper: each get() takes a CoverageApiService from the provider and
 * wraps it in a new helper through newInstance. create() only stores the provider.
 */
package com.fensanix.features.coverage.api.helpers;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoverageHelper_Factory implements Factory<CoverageHelper> {
  private final Provider<CoverageApiService> serviceProvider;

  public CoverageHelper_Factory(Provider<CoverageApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CoverageHelper get() {
    return newInstance(serviceProvider.get());
  }

  public static CoverageHelper_Factory create(Provider<CoverageApiService> serviceProvider) {
    return new CoverageHelper_Factory(serviceProvider);
  }

  public static CoverageHelper newInstance(CoverageApiService service) {
    return new CoverageHelper(service);
  }
}
