/*
 * Supplies AccountViewModel.Factory objects to the dependency graph. get() pulls a UserRepository
 * and a UserPreferenceService from the two providers and passes them to the Factory constructor.
 * Nothing here caches the result, so each get() builds a new Factory.
 */
package com.fensanix.features.account.ui.viewmodel;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.preferences.api.service.UserPreferenceService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountViewModel_Factory_Factory implements Factory<AccountViewModel.Factory> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferenceService> prefsServiceProvider;

  public AccountViewModel_Factory_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferenceService> prefsServiceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.prefsServiceProvider = prefsServiceProvider;
  }

  @Override
  public AccountViewModel.Factory get() {
    // Both providers are read on every call, repository first, and the results go straight to
    // newInstance.
    return newInstance(userRepositoryProvider.get(), prefsServiceProvider.get());
  }

  public static AccountViewModel_Factory_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferenceService> prefsServiceProvider) {
    return new AccountViewModel_Factory_Factory(userRepositoryProvider, prefsServiceProvider);
  }

  // Static so the Factory can be built from already resolved objects without going through
  // providers.
  public static AccountViewModel.Factory newInstance(UserRepository userRepository,
      UserPreferenceService prefsService) {
    return new AccountViewModel.Factory(userRepository, prefsService);
  }
}
