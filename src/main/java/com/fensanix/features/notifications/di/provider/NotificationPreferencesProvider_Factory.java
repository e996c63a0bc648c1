/*
 * Supplies NotificationPreferencesProvider by taking a NotificationPreferences from its provider
 * and passing it to the constructor. create wraps the provider once, and each get() asks it again.
 * Whether two results share one NotificationPreferences therefore depends on how that provider is
 * bound.
 */
package com.fensanix.features.notifications.di.provider;

import com.fensanix.features.notifications.api.preferences.NotificationPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationPreferencesProvider_Factory implements Factory<NotificationPreferencesProvider> {
  private final Provider<NotificationPreferences> prefsProvider;

  public NotificationPreferencesProvider_Factory(Provider<NotificationPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public NotificationPreferencesProvider get() {
    return newInstance(prefsProvider.get());
  }

  public static NotificationPreferencesProvider_Factory create(Provider<NotificationPreferences> prefsProvider) {
    return new NotificationPreferencesProvider_Factory(prefsProvider);
  }

  // Static, so a caller already holding the preferences can build the provider without any
  // Provider.
  public static NotificationPreferencesProvider newInstance(NotificationPreferences prefs) {
    return new NotificationPreferencesProvider(prefs);
  }
}
