/*
 * Builds SubscriptionsRepository instances for the dependency graph: each get() asks the API
 * service and coroutine scope providers for values and passes them to the constructor through
 * newInstance. The static create() wraps two providers into this factory. The static newInstance()
 * builds one repository directly from values a caller already holds. Nothing is cached here, so
 * each get() constructs a new repository.
 */
package com.fensanix.features.subscriptions.api.repository;

import com.fensanix.features.subscriptions.api.helpers.SubscriptionsApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubscriptionsRepository_Factory implements Factory<SubscriptionsRepository> {
  private final Provider<SubscriptionsApiService> apiProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public SubscriptionsRepository_Factory(Provider<SubscriptionsApiService> apiProvider, Provider<CoroutineScope> scopeProvider) {
    this.apiProvider = apiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public SubscriptionsRepository get() {
    return newInstance(apiProvider.get(), scopeProvider.get());
  }

  public static SubscriptionsRepository_Factory create(Provider<SubscriptionsApiService> apiProvider, Provider<CoroutineScope> scopeProvider) {
    return new SubscriptionsRepository_Factory(apiProvider, scopeProvider);
  }

  public static SubscriptionsRepository newInstance(SubscriptionsApiService api, CoroutineScope scope) {
    return new SubscriptionsRepository(api, scope);
  }
}
