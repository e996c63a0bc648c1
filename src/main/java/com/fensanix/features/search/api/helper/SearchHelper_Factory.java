/*
 * Lets Dagger build SearchHelper. get takes a SearchApiService from the held provider and passes
 * it to newInstance, which calls the SearchHelper constructor, so each get makes a new helper. The
 * static create and newInstance build the supplier or the helper without an existing instance.
 */
package com.fensanix.features.search.api.helper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchHelper_Factory implements Factory<SearchHelper> {
  private final Provider<SearchApiService> serviceProvider;

  public SearchHelper_Factory(Provider<SearchApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SearchHelper get() {
    return newInstance(serviceProvider.get());
  }

  public static SearchHelper_Factory create(Provider<SearchApiService> serviceProvider) {
    return new SearchHelper_Factory(serviceProvider);
  }

  public static SearchHelper newInstance(SearchApiService service) {
    return new SearchHelper(service);
  }
}
