/*
 * Supplies LineHelper to Dagger: get() takes a LinesApiService from the provider on each call and
 * builds a new helper with it, while create and newInstance let other code build the factory or
 * the helper directly.
 */
package com.fensanix.features.lines.api.helper;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LineHelper_Factory implements Factory<LineHelper> {
  private final Provider<LinesApiService> serviceProvider;

  public LineHelper_Factory(Provider<LinesApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LineHelper get() {
    return newInstance(serviceProvider.get());
  }

  public static LineHelper_Factory create(Provider<LinesApiService> serviceProvider) {
    return new LineHelper_Factory(serviceProvider);
  }

  public static LineHelper newInstance(LinesApiService service) {
    return new LineHelper(service);
  }
}
