/*
 * Supplies LinesListViewModel.Factory objects, built from four dependencies: a lines repository, a
 * disruptions repository, a favourites repository and feedback prompt preferences. Each one is
 * held as a Provider. get() resolves all four and passes them to newInstance, which calls the
 * Factory constructor with them in the same order. create is the static entry point that wraps the
 * four providers in a new instance of this class, so the providers are resolved only when get()
 * runs, not when this object is built.
 */
package com.fensanix.features.lines.ui.viewmodel;

import com.fensanix.features.disruptions.api.repository.DisruptionsRepository;
import com.fensanix.features.favourites.api.repository.FavouritesRepository;
import com.fensanix.features.lines.api.repository.LinesRepository;
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinesListViewModel_Factory_Factory implements Factory<LinesListViewModel.Factory> {
  /**
   * Typed as the LinesRepository interface, so the object supplied is whatever implementation the
   * injection graph binds to it.
   */
  private final Provider<LinesRepository> remoteRepositoryProvider;

  private final Provider<DisruptionsRepository> disruptionsRepositoryProvider;

  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<FeedbackPromptPreferences> feedbackPreferencesProvider;

  public LinesListViewModel_Factory_Factory(Provider<LinesRepository> remoteRepositoryProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<FeedbackPromptPreferences> feedbackPreferencesProvider) {
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.disruptionsRepositoryProvider = disruptionsRepositoryProvider;
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.feedbackPreferencesProvider = feedbackPreferencesProvider;
  }

  @Override
  public LinesListViewModel.Factory get() {
    // Every call builds a new Factory and calls get() on all four providers again, so whether the
    // repositories are shared depends on how each binding is scoped.
    return newInstance(remoteRepositoryProvider.get(), disruptionsRepositoryProvider.get(), favouritesRepositoryProvider.get(), feedbackPreferencesProvider.get());
  }

  public static LinesListViewModel_Factory_Factory create(
      Provider<LinesRepository> remoteRepositoryProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<FeedbackPromptPreferences> feedbackPreferencesProvider) {
    return new LinesListViewModel_Factory_Factory(remoteRepositoryProvider, disruptionsRepositoryProvider, favouritesRepositoryProvider, feedbackPreferencesProvider);
  }

  /**
   * The four parameter types all differ, so passing them in the wrong order to the constructor
   * would fail to compile rather than swap dependencies silently.
   */
  public static LinesListViewModel.Factory newInstance(LinesRepository remoteRepository,
      DisruptionsRepository disruptionsRepository, FavouritesRepository favouritesRepository,
      FeedbackPromptPreferences feedbackPreferences) {
    return new LinesListViewModel.Factory(remoteRepository, disruptionsRepository, favouritesRepository, feedbackPreferences);
  }
}
