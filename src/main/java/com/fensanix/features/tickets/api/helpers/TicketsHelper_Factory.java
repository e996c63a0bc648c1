/*
 * Dagger factory that builds TicketsHelper, taking its TicketsApiService from a provider each time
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
public final class TicketsHelper_Factory implements Factory<TicketsHelper> {
  private final Provider<TicketsApiService> serviceProvider;

  public TicketsHelper_Factory(Provider<TicketsApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TicketsHelper get() {
    // get itself does not cache: each call fetches a service and constructs a new TicketsHelper.
    return newInstance(serviceProvider.get());
  }

  public static TicketsHelper_Factory create(Provider<TicketsApiService> serviceProvider) {
    return new TicketsHelper_Factory(serviceProvider);
  }

  public static TicketsHelper newInstance(TicketsApiService service) {
    return new TicketsHelper(service);
  }
}
