/*
 * Dagger field injection for StopDepartureBoardActivity. The injector keeps one Provider for each
 * dependency, and injectMembers takes a value from each provider and passes it to a static setter.
 * Each setter writes the matching activity field directly, so those fields must be visible from
 * this package. The static setters can also be called on their own to assign a single field
 * without building an injector.
 */
package com.fensanix.features.departureboard.ui.activity;

import com.fensanix.api.preference.PromptPreferences;
import com.fensanix.features.departureboard.ui.viewmodel.DepartureViewModel;
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository;
import com.fensanix.features.favourites.api.repository.FavouritesRepository;
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the departure board's five injected fields, in declaration order, from their providers.
 */
public final class StopDepartureBoardActivity_MembersInjector implements MembersInjector<StopDepartureBoardActivity> {
  /**
   * Supplies DepartureViewModel.Factory, whose create builds a DepartureViewModel from a
   * SavedStateHandle and the StopsApiService that the factory already holds.
   */
  private final Provider<DepartureViewModel.Factory> viewModelFactoryProvider;

  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<FeedbackPromptPreferences> feedbackPromptPreferencesProvider;

  private final Provider<PromptPreferences> promptsPreferencesProvider;

  private final Provider<DisruptionsRepository> disruptionsRepositoryProvider;

  /**
   * Arguments arrive in field order; all five have distinct types, so swapped arguments fail to
   * compile rather than cross-wiring fields.
   */
  public StopDepartureBoardActivity_MembersInjector(Provider<DepartureViewModel.Factory> viewModelFactoryProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<FeedbackPromptPreferences> feedbackPromptPreferencesProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.feedbackPromptPreferencesProvider = feedbackPromptPreferencesProvider;
    this.promptsPreferencesProvider = promptsPreferencesProvider;
    this.disruptionsRepositoryProvider = disruptionsRepositoryProvider;
  }

  public static MembersInjector<StopDepartureBoardActivity> create(Provider<DepartureViewModel.Factory> viewModelFactoryProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<FeedbackPromptPreferences> feedbackPromptPreferencesProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    return new StopDepartureBoardActivity_MembersInjector(viewModelFactoryProvider, favouritesRepositoryProvider, feedbackPromptPreferencesProvider, promptsPreferencesProvider, disruptionsRepositoryProvider);
  }

  @Override
  public void injectMembers(StopDepartureBoardActivity instance) {
    // Each get runs at injection time, so whether the activity shares an instance with other
    // screens depends on how each provider is scoped, not on this class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFavouritesRepository(instance, favouritesRepositoryProvider.get());
    injectFeedbackPromptPreferences(instance, feedbackPromptPreferencesProvider.get());
    injectPromptsPreferences(instance, promptsPreferencesProvider.get());
    injectDisruptionsRepository(instance, disruptionsRepositoryProvider.get());
  }

  /**
   * Plain assignment with no null check: whatever the caller passes, null included, is stored.
   */
  public static void injectViewModelFactory(StopDepartureBoardActivity instance, DepartureViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFavouritesRepository(StopDepartureBoardActivity instance, FavouritesRepository favouritesRepository) {
    instance.favouritesRepository = favouritesRepository;
  }

  public static void injectFeedbackPromptPreferences(StopDepartureBoardActivity instance, FeedbackPromptPreferences feedbackPromptPreferences) {
    instance.feedbackPromptPreferences = feedbackPromptPreferences;
  }

  public static void injectPromptsPreferences(StopDepartureBoardActivity instance, PromptPreferences promptsPreferences) {
    instance.promptsPreferences = promptsPreferences;
  }

  public static void injectDisruptionsRepository(StopDepartureBoardActivity instance, DisruptionsRepository disruptionsRepository) {
    instance.disruptionsRepository = disruptionsRepository;
  }
}
