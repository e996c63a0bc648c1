/*
 * Supplies TermsRepository instances: each get() asks the providers for the terms API service and
 * the terms preference and passes both to the constructor through newInstance. create() wraps two
 * providers into this factory, and newInstance() builds a repository from values already held.
 * Nothing is cached, so every get() constructs a new repository.
 */
package com.fensanix.features.terms.api.helpers;

import com.fensanix.features.terms.api.preference.TermsPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TermsRepository_Factory implements Factory<TermsRepository> {
  private final Provider<TermsApiService> apiProvider;

  private final Provider<TermsPreference> prefsProvider;

  public TermsRepository_Factory(Provider<TermsApiService> apiProvider, Provider<TermsPreference> prefsProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public TermsRepository get() {
    return newInstance(apiProvider.get(), prefsProvider.get());
  }

  public static TermsRepository_Factory create(Provider<TermsApiService> apiProvider, Provider<TermsPreference> prefsProvider) {
    return new TermsRepository_Factory(apiProvider, prefsProvider);
  }

  public static TermsRepository newInstance(TermsApiService api, TermsPreference prefs) {
    return new TermsRepository(api, prefs);
  }
}
