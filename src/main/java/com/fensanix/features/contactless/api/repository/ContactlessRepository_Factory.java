/*
 * Dagger factory for ContactlessRepository. create() and the constructor only store the three
 * providers. Each get() then reads the API service, the preferences and the external scope, in
 * that order, and passes them to the constructor through newInstance.
 */
package com.fensanix.features.contactless.api.repository;

import com.fensanix.features.contactless.api.ContactlessApiService;
import com.fensanix.features.contactless.api.preferences.ContactlessPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContactlessRepository_Factory implements Factory<ContactlessRepository> {
  private final Provider<ContactlessApiService> apiProvider;

  private final Provider<ContactlessPreferences> prefsProvider;

  // The coroutine scope is handed in instead of being made here, so its lifetime is whatever the
  // binding behind this provider gives it.
  private final Provider<CoroutineScope> externalScopeProvider;

  public ContactlessRepository_Factory(Provider<ContactlessApiService> apiProvider, Provider<ContactlessPreferences> prefsProvider, Provider<CoroutineScope> externalScopeProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public ContactlessRepository get() {
    return newInstance(apiProvider.get(), prefsProvider.get(), externalScopeProvider.get());
  }

  public static ContactlessRepository_Factory create(Provider<ContactlessApiService> apiProvider, Provider<ContactlessPreferences> prefsProvider, Provider<CoroutineScope> externalScopeProvider) {
    return new ContactlessRepository_Factory(apiProvider, prefsProvider, externalScopeProvider);
  }

  // Lets a component build the repository from values it already holds, without going through
  // providers.
  public static ContactlessRepository newInstance(ContactlessApiService api, ContactlessPreferences prefs, CoroutineScope externalScope) {
    return new ContactlessRepository(api, prefs, externalScope);
  }
}
