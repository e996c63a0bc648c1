/*
 * Supplies OptInPreferenceProvider instances to Dagger from a user repository provider and a
 * preference service provider. Every get call pulls one value from each provider, in that order,
 * and builds a new OptInPreferenceProvider through newInstance. create is a static shortcut for
 * the constructor, and newInstance lets callers that already hold both dependencies build the
 * object without providers.
 */
package com.fensanix.features.preferences.api.provider;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.preferences.api.service.UserPreferenceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptInPreferenceProvider_Factory implements Factory<OptInPreferenceProvider> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferenceService> apiServiceProvider;

  public OptInPreferenceProvider_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferenceService> apiServiceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OptInPreferenceProvider get() {
    return newInstance(userRepositoryProvider.get(), apiServiceProvider.get());
  }

  public static OptInPreferenceProvider_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferenceService> apiServiceProvider) {
    return new OptInPreferenceProvider_Factory(userRepositoryProvider, apiServiceProvider);
  }

  public static OptInPreferenceProvider newInstance(UserRepository userRepository,
      UserPreferenceService apiService) {
    return new OptInPreferenceProvider(userRepository, apiService);
  }
}
