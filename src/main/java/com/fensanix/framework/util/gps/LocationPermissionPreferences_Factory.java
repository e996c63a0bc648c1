/*
 * Dagger Factory for LocationPermissionPreferences. Every get() takes a fresh Context from the
 * provider and builds a new instance through newInstance, so separate calls share no instance. The
 * static helpers let callers wrap a provider or build from a Context they already hold.
 */
package com.fensanix.framework.util.gps;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LocationPermissionPreferences_Factory implements Factory<LocationPermissionPreferences> {
  private final Provider<Context> contextProvider;

  public LocationPermissionPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationPermissionPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static LocationPermissionPreferences_Factory create(Provider<Context> contextProvider) {
    return new LocationPermissionPreferences_Factory(contextProvider);
  }

  public static LocationPermissionPreferences newInstance(Context context) {
    return new LocationPermissionPreferences(context);
  }
}
