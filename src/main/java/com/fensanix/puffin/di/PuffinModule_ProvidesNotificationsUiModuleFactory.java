/*
 * Supplies a NotificationsUiModule to Dagger by calling PuffinModule.providesNotificationsUiModule
 * with a Context and a NotificationPreferencesProvider, each taken from its own injected provider.
 * The constructor and create store the module and both providers without reading them. Nothing is
 * resolved until get runs.
 */
package com.fensanix.puffin.di;

import android.content.Context;
import com.fensanix.features.notifications.di.NotificationsUiModule;
import com.fensanix.features.notifications.di.provider.NotificationPreferencesProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PuffinModule_ProvidesNotificationsUiModuleFactory implements Factory<NotificationsUiModule> {
  private final PuffinModule module;

  private final Provider<Context> contextProvider;

  // Holds the provider of the NotificationPreferencesProvider dependency, not the preferences
  // provider itself; get calls it to obtain that dependency.
  private final Provider<NotificationPreferencesProvider> preferencesProviderProvider;

  public PuffinModule_ProvidesNotificationsUiModuleFactory(PuffinModule module, Provider<Context> contextProvider, Provider<NotificationPreferencesProvider> preferencesProviderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProviderProvider = preferencesProviderProvider;
  }

  @Override
  public NotificationsUiModule get() {
    // Java evaluates arguments left to right, so the Context is fetched before the preferences
    // provider; both are fetched again on every call, and nothing is cached here.
    return providesNotificationsUiModule(module, contextProvider.get(), preferencesProviderProvider.get());
  }

  public static PuffinModule_ProvidesNotificationsUiModuleFactory create(PuffinModule module, Provider<Context> contextProvider, Provider<NotificationPreferencesProvider> preferencesProviderProvider) {
    return new PuffinModule_ProvidesNotificationsUiModuleFactory(module, contextProvider, preferencesProviderProvider);
  }

  public static NotificationsUiModule providesNotificationsUiModule(PuffinModule instance, Context context, NotificationPreferencesProvider preferencesProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null for this
    // pair of arguments.
    return Preconditions.checkNotNullFromProvides(instance.providesNotificationsUiModule(context, preferencesProvider));
  }
}
