/*
 * Dagger factory that builds TopupsHelper, taking its TopupsApiService from a provider each time
 * get is called. newInstance builds one directly from a given service.
 */
package com.fensanix.features.tickets.api.helpers;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TopupsHelper_Factory implements Factory<TopupsHelper> {
  private final Provider<TopupsApiService> serviceProvider;

  public TopupsHelper_Factory(Provider<TopupsApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TopupsHelper get() {
    // get itself does not cache: each call fetches a service and constructs a new TopupsHelper.
    return newInstance(serviceProvider.get());
  }

  public static TopupsHelper_Factory create(Provider<TopupsApiService> serviceProvider) {
    return new TopupsHelper_Factory(serviceProvider);
  }

  public static TopupsHelper newInstance(TopupsApiService service) {
    return new TopupsHelper(service);
  }
}
