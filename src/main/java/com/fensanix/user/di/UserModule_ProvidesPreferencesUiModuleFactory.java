/*
 * Dagger Factory for PreferencesUiModule. get() gathers three values, a Context, the
 * UserRepository and an OptInPreferenceProvider, and passes them to
 * UserModule.providesPreferencesUiModule. The static method makes that call so callers with the
 * values need no providers.
 */
package com.fensanix.user.di;

import android.content.Context;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.preferences.api.provider.OptInPreferenceProvider;
import com.fensanix.features.preferences.di.PreferencesUiModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserModule_ProvidesPreferencesUiModuleFactory implements Factory<PreferencesUiModule> {
  private final UserModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  // Provider of OptInPreferenceProvider; the doubled name comes from the module parameter
  // prefsProvider with Provider appended.
  private final Provider<OptInPreferenceProvider> prefsProviderProvider;

  public UserModule_ProvidesPreferencesUiModuleFactory(UserModule module, Provider<Context> contextProvider, Provider<UserRepository> userRepositoryProvider, Provider<OptInPreferenceProvider> prefsProviderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.prefsProviderProvider = prefsProviderProvider;
  }

  @Override
  public PreferencesUiModule get() {
    // Providers are read in parameter order, context, repository and opt-in preferences, at each
    // get(). The module method runs on every call.
    return providesPreferencesUiModule(module, contextProvider.get(), userRepositoryProvider.get(), prefsProviderProvider.get());
  }

  public static UserModule_ProvidesPreferencesUiModuleFactory create(UserModule module, Provider<Context> contextProvider, Provider<UserRepository> userRepositoryProvider, Provider<OptInPreferenceProvider> prefsProviderProvider) {
    return new UserModule_ProvidesPreferencesUiModuleFactory(module, contextProvider, userRepositoryProvider, prefsProviderProvider);
  }

  public static PreferencesUiModule providesPreferencesUiModule(UserModule instance, Context context, UserRepository userRepository, OptInPreferenceProvider prefsProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesPreferencesUiModule(context, userRepository, prefsProvider));
  }
}
