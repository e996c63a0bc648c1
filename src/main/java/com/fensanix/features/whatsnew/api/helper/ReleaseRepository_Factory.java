/*
 * Builds ReleaseRepository instances for Dagger: get() resolves the ReleaseApiService provider and
 * passes the service to newInstance, which calls the repository constructor.
 */
package com.fensanix.features.whatsnew.api.helper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReleaseRepository_Factory implements Factory<ReleaseRepository> {
  private final Provider<ReleaseApiService> serviceProvider;

  public ReleaseRepository_Factory(Provider<ReleaseApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ReleaseRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static ReleaseRepository_Factory create(Provider<ReleaseApiService> serviceProvider) {
    return new ReleaseRepository_Factory(serviceProvider);
  }

  public static ReleaseRepository newInstance(ReleaseApiService service) {
    return new ReleaseRepository(service);
  }
}
