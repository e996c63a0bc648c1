/*
 * Lets Dagger build RewardsHelper. get takes a RewardsApiService from the held provider and passes
 * it to newInstance, which calls the RewardsHelper constructor, so each get makes a new helper.
 * The static create and newInstance build the supplier or the helper without an existing instance.
 */
package com.fensanix.features.rewards.api.helper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RewardsHelper_Factory implements Factory<RewardsHelper> {
  private final Provider<RewardsApiService> serviceProvider;

  public RewardsHelper_Factory(Provider<RewardsApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RewardsHelper get() {
    return newInstance(serviceProvider.get());
  }

  public static RewardsHelper_Factory create(Provider<RewardsApiService> serviceProvider) {
    return new RewardsHelper_Factory(serviceProvider);
  }

  public static RewardsHelper newInstance(RewardsApiService service) {
    return new RewardsHelper(service);
  }
}
