/*
 * Hands a stop info window fragment its four dependencies: the stops helper, the favourites
 * repository, the disruptions repository and the prompt preferences. One Provider per dependency
 * is stored when the injector is built. Each injectMembers call then asks every provider for a
 * value, in field order, and passes it to the matching static setter. Nothing is cached here, so
 * whether two fragments share a repository is decided by the providers passed in.
 */
package com.fensanix.features.explore.ui.info;

import com.fensanix.api.helper.StopsHelper;
import com.fensanix.api.preference.PromptPreferences;
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository;
import com.fensanix.features.favourites.api.repository.FavouritesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a StopModalWindowFragment that already exists; the static setters write the
 * fields directly, so none of them can be private.
 */
public final class StopModalWindowFragment_MembersInjector implements MembersInjector<StopModalWindowFragment> {
  /**
   * The providers are kept rather than their values, so every injection takes whatever each
   * provider returns at that moment.
   */
  private final Provider<StopsHelper> stopsHelperProvider;

  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<DisruptionsRepository> disruptionsRepositoryProvider;

  private final Provider<PromptPreferences> promptPreferencesProvider;

  /**
   * Only stores the providers. None is asked for a value until injectMembers, so building the
   * injector fetches no dependency.
   */
  public StopModalWindowFragment_MembersInjector(Provider<StopsHelper> stopsHelperProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider,
      Provider<PromptPreferences> promptPreferencesProvider) {
    this.stopsHelperProvider = stopsHelperProvider;
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.disruptionsRepositoryProvider = disruptionsRepositoryProvider;
    this.promptPreferencesProvider = promptPreferencesProvider;
  }

  /**
   * Does the same as the constructor, as a static method callers can use instead of new.
   */
  public static MembersInjector<StopModalWindowFragment> create(Provider<StopsHelper> stopsHelperProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider,
      Provider<PromptPreferences> promptPreferencesProvider) {
    return new StopModalWindowFragment_MembersInjector(stopsHelperProvider, favouritesRepositoryProvider, disruptionsRepositoryProvider, promptPreferencesProvider);
  }

  /**
   * Each provider is called once per injection. If one throws, the fields before it already hold
   * their new values and the fields after it keep their old ones.
   */
  @Override
  public void injectMembers(StopModalWindowFragment instance) {
    injectStopsHelper(instance, stopsHelperProvider.get());
    injectFavouritesRepository(instance, favouritesRepositoryProvider.get());
    injectDisruptionsRepository(instance, disruptionsRepositoryProvider.get());
    injectPromptPreferences(instance, promptPreferencesProvider.get());
  }

  /**
   * Any of these setters can be called on its own, for example to replace just one field without
   * touching the other three.
   */
  public static void injectStopsHelper(StopModalWindowFragment instance, StopsHelper stopsHelper) {
    instance.stopsHelper = stopsHelper;
  }

  public static void injectFavouritesRepository(StopModalWindowFragment instance, FavouritesRepository favouritesRepository) {
    instance.favouritesRepository = favouritesRepository;
  }

  public static void injectDisruptionsRepository(StopModalWindowFragment instance, DisruptionsRepository disruptionsRepository) {
    instance.disruptionsRepository = disruptionsRepository;
  }

  public static void injectPromptPreferences(StopModalWindowFragment instance, PromptPreferences promptPreferences) {
    instance.promptPreferences = promptPreferences;
  }
}
