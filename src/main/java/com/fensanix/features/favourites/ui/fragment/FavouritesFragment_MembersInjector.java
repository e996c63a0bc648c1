/*
 * Holds one Provider for each dependency of the favourites fragment. On each injectMembers call it
 * takes a value from every provider and writes it straight into the fragment's field. The first
 * dependency is a FavouritesViewModel.Factory, whose create builds the view model from the
 * favourites repository, the lines and stops services, and a SavedStateHandle.
 */
package com.fensanix.features.favourites.ui.fragment;

import com.fensanix.api.preference.PromptPreferences;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.favourites.ui.viewmodel.FavouritesViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the favourites fragment its view-model factory, prompt preferences and user repository.
 */
public final class FavouritesFragment_MembersInjector implements MembersInjector<FavouritesFragment> {
  /**
   * Provides the factory, not the view model, because the view model also needs a
   * SavedStateHandle, which only the factory's create receives.
   */
  private final Provider<FavouritesViewModel.Factory> viewModelFactoryProvider;

  private final Provider<PromptPreferences> promptsPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers. No dependency is fetched until injectMembers runs.
   */
  public FavouritesFragment_MembersInjector(Provider<FavouritesViewModel.Factory> viewModelFactoryProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.promptsPreferencesProvider = promptsPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<FavouritesFragment> create(Provider<FavouritesViewModel.Factory> viewModelFactoryProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new FavouritesFragment_MembersInjector(viewModelFactoryProvider, promptsPreferencesProvider, userRepositoryProvider);
  }

  /**
   * Fields are filled in this order: factory, prompt preferences, user repository. A provider that
   * throws leaves the fields after it as they were.
   */
  @Override
  public void injectMembers(FavouritesFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPromptsPreferences(instance, promptsPreferencesProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectViewModelFactory(FavouritesFragment instance, FavouritesViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The field is named promptsPreferences, and this setter's name follows it.
   */
  public static void injectPromptsPreferences(FavouritesFragment instance, PromptPreferences promptsPreferences) {
    instance.promptsPreferences = promptsPreferences;
  }

  /**
   * Can be called alone to give the fragment a different user repository without touching the
   * other two fields.
   */
  public static void injectUserRepository(FavouritesFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
