/*
 * Builds UserAuthenticationViewModel.Factory objects for Dagger from three providers: a user
 * repository, a terms repository and a preference service. The constructor or the static create
 * method stores the providers. Each call to get pulls one value from every provider and passes
 * them to newInstance, which calls the nested Factory constructor. Nothing is cached here, so each
 * get yields a new Factory object; dependencies are shared only where the providers themselves
 * return shared instances.
 */
package com.fensanix.features.login.ui.viewmodel;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.preferences.api.service.UserPreferenceService;
import com.fensanix.features.terms.api.helpers.TermsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAuthenticationViewModel_Factory_Factory implements Factory<UserAuthenticationViewModel.Factory> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TermsRepository> termsRepositoryProvider;

  private final Provider<UserPreferenceService> prefsServiceProvider;

  public UserAuthenticationViewModel_Factory_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TermsRepository> termsRepositoryProvider,
      Provider<UserPreferenceService> prefsServiceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.termsRepositoryProvider = termsRepositoryProvider;
    this.prefsServiceProvider = prefsServiceProvider;
  }

  @Override
  public UserAuthenticationViewModel.Factory get() {
    // Providers are read in constructor-argument order, and if any of them throws, no Factory is
    // built.
    return newInstance(userRepositoryProvider.get(), termsRepositoryProvider.get(), prefsServiceProvider.get());
  }

  public static UserAuthenticationViewModel_Factory_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TermsRepository> termsRepositoryProvider,
      Provider<UserPreferenceService> prefsServiceProvider) {
    return new UserAuthenticationViewModel_Factory_Factory(userRepositoryProvider, termsRepositoryProvider, prefsServiceProvider);
  }

  public static UserAuthenticationViewModel.Factory newInstance(UserRepository userRepository,
      TermsRepository termsRepository, UserPreferenceService prefsService) {
    return new UserAuthenticationViewModel.Factory(userRepository, termsRepository, prefsService);
  }
}
