/*
 * Dagger Factory for UserRepository, the one here that combines other factories' products. get()
 * draws an OAuthTokenPreference, a LoginApiService and an AccountApiService, the types the
 * token-preference, login and account factories produce. It then passes them to
 * UserModule.providesUserRepository.
 */
package com.fensanix.user.di;

import com.fensanix.api.preference.OAuthTokenPreference;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.account.api.AccountApiService;
import com.fensanix.features.login.api.helper.LoginApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserModule_ProvidesUserRepositoryFactory implements Factory<UserRepository> {
  private final UserModule module;

  private final Provider<OAuthTokenPreference> preferencesProvider;

  // Named apiServiceProvider after the module's apiService parameter, though it supplies the login
  // service.
  private final Provider<LoginApiService> apiServiceProvider;

  private final Provider<AccountApiService> accountApiServiceProvider;

  public UserModule_ProvidesUserRepositoryFactory(UserModule module, Provider<OAuthTokenPreference> preferencesProvider, Provider<LoginApiService> apiServiceProvider, Provider<AccountApiService> accountApiServiceProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.accountApiServiceProvider = accountApiServiceProvider;
  }

  @Override
  public UserRepository get() {
    // Each provider is read once per get(), in order: token preference, login service, account
    // service. Whether those are fresh objects depends on the providers given to create.
    return providesUserRepository(module, preferencesProvider.get(), apiServiceProvider.get(), accountApiServiceProvider.get());
  }

  public static UserModule_ProvidesUserRepositoryFactory create(UserModule module, Provider<OAuthTokenPreference> preferencesProvider, Provider<LoginApiService> apiServiceProvider, Provider<AccountApiService> accountApiServiceProvider) {
    return new UserModule_ProvidesUserRepositoryFactory(module, preferencesProvider, apiServiceProvider, accountApiServiceProvider);
  }

  public static UserRepository providesUserRepository(UserModule instance, OAuthTokenPreference preferences, LoginApiService apiService, AccountApiService accountApiService) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesUserRepository(preferences, apiService, accountApiService));
  }
}
