/*
 * Builds a FavouritesRepository from a user repository, the favourites API service, the favourites
 * preference and a coroutine scope. get asks each of the four providers once and passes the
 * values, in that order, to newInstance, which calls the constructor. Every get call makes a new
 * repository, so one shared instance must be kept by whoever holds this factory.
 */
package com.fensanix.features.favourites.api.repository;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.favourites.api.helper.FavouritesApiService;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * The silenced warnings concern raw or unchecked types and reaching Kotlin internal declarations
 * from Java.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FavouritesRepository_Factory implements Factory<FavouritesRepository> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FavouritesApiService> apiProvider;

  private final Provider<FavouritesPreference> prefsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public FavouritesRepository_Factory(Provider<UserRepository> userRepositoryProvider, Provider<FavouritesApiService> apiProvider, Provider<FavouritesPreference> prefsProvider, Provider<CoroutineScope> scopeProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FavouritesRepository get() {
    // The provider order matches the constructor's parameters: user repository, API, preference,
    // scope.
    return newInstance(userRepositoryProvider.get(), apiProvider.get(), prefsProvider.get(), scopeProvider.get());
  }

  public static FavouritesRepository_Factory create(Provider<UserRepository> userRepositoryProvider, Provider<FavouritesApiService> apiProvider, Provider<FavouritesPreference> prefsProvider, Provider<CoroutineScope> scopeProvider) {
    return new FavouritesRepository_Factory(userRepositoryProvider, apiProvider, prefsProvider, scopeProvider);
  }

  // Builds from values already in hand, with no providers involved.
  public static FavouritesRepository newInstance(UserRepository userRepository, FavouritesApiService api, FavouritesPreference prefs, CoroutineScope scope) {
    return new FavouritesRepository(userRepository, api, prefs, scope);
  }
}
