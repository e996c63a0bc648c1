/*
 * Builds a PaymentsHelper from a PaymentsApiService. get() asks the provider for the service on
 * every call, so whether helpers share one service depends on how that provider is scoped. create
 * only wraps the provider and builds nothing yet.
 */
package com.fensanix.features.checkout.api.helpers;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentsHelper_Factory implements Factory<PaymentsHelper> {
  private final Provider<PaymentsApiService> serviceProvider;

  public PaymentsHelper_Factory(Provider<PaymentsApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PaymentsHelper get() {
    return newInstance(serviceProvider.get());
  }

  public static PaymentsHelper_Factory create(Provider<PaymentsApiService> serviceProvider) {
    return new PaymentsHelper_Factory(serviceProvider);
  }

  public static PaymentsHelper newInstance(PaymentsApiService service) {
    return new PaymentsHelper(service);
  }
}
