/*
 * Fills the adapter's two lateinit fields after it is constructed. injectMembers takes one value
 * from each provider and writes it through the static setters, which a component can also call for
 * a single field. LinesAdapter's refresh reads favouritesPreferences, so this must run before
 * setLines or setFilter is called. Otherwise that read of an unset lateinit property throws
 * UninitializedPropertyAccessException.
 */
package com.fensanix.features.search.ui.adapter;

import com.fensanix.features.disruptions.api.repository.DisruptionsRepository;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the search lines adapter the favourites preference (favourites first) and the
 * disruptions repository.
 */
public final class LinesAdapter_MembersInjector implements MembersInjector<LinesAdapter> {
  private final Provider<FavouritesPreference> favouritesPreferencesProvider;

  private final Provider<DisruptionsRepository> disruptionsRepositoryProvider;

  public LinesAdapter_MembersInjector(Provider<FavouritesPreference> favouritesPreferencesProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    this.favouritesPreferencesProvider = favouritesPreferencesProvider;
    this.disruptionsRepositoryProvider = disruptionsRepositoryProvider;
  }

  public static MembersInjector<LinesAdapter> create(Provider<FavouritesPreference> favouritesPreferencesProvider,
      Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    return new LinesAdapter_MembersInjector(favouritesPreferencesProvider, disruptionsRepositoryProvider);
  }

  @Override
  public void injectMembers(LinesAdapter instance) {
    // Each call asks the providers again, so injecting the same adapter twice replaces both fields
    // with whatever the providers now return.
    injectFavouritesPreferences(instance, favouritesPreferencesProvider.get());
    injectDisruptionsRepository(instance, disruptionsRepositoryProvider.get());
  }

  public static void injectFavouritesPreferences(LinesAdapter instance, FavouritesPreference favouritesPreferences) {
    instance.favouritesPreferences = favouritesPreferences;
  }

  public static void injectDisruptionsRepository(LinesAdapter instance, DisruptionsRepository disruptionsRepository) {
    instance.disruptionsRepository = disruptionsRepository;
  }
}
