/*
 * Sets the terms preference, favourites preference and stops helper fields of a
 * WatchListenerService. create stores three providers without resolving them. injectMembers then
 * calls each provider's get() and passes the result to a static setter that assigns the service's
 * field directly.
 */
package com.fensanix.features.watch.api.service;

import com.fensanix.api.helper.StopsHelper;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;
import com.fensanix.features.terms.api.preference.TermsPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WatchListenerService_MembersInjector implements MembersInjector<WatchListenerService> {
  private final Provider<TermsPreference> termsPreferencesProvider;

  private final Provider<FavouritesPreference> favouritePreferencesProvider;

  private final Provider<StopsHelper> stopsHelperProvider;

  public WatchListenerService_MembersInjector(
      Provider<TermsPreference> termsPreferencesProvider,
      Provider<FavouritesPreference> favouritePreferencesProvider,
      Provider<StopsHelper> stopsHelperProvider) {
    this.termsPreferencesProvider = termsPreferencesProvider;
    this.favouritePreferencesProvider = favouritePreferencesProvider;
    this.stopsHelperProvider = stopsHelperProvider;
  }

  public static MembersInjector<WatchListenerService> create(
      Provider<TermsPreference> termsPreferencesProvider,
      Provider<FavouritesPreference> favouritePreferencesProvider,
      Provider<StopsHelper> stopsHelperProvider) {
    return new WatchListenerService_MembersInjector(termsPreferencesProvider, favouritePreferencesProvider, stopsHelperProvider);
  }

  @Override
  public void injectMembers(WatchListenerService instance) {
    // Order follows the provider fields: terms, then favourites, then stops helper. An exception
    // from one get() leaves the later fields at whatever value they held before, which is null on
    // a fresh service.
    injectTermsPreferences(instance, termsPreferencesProvider.get());
    injectFavouritePreferences(instance, favouritePreferencesProvider.get());
    injectStopsHelper(instance, stopsHelperProvider.get());
  }

  // Static, so a caller can set this one field without building an injector; the field must be
  // reachable from this package.
  public static void injectTermsPreferences(WatchListenerService instance,
      TermsPreference termsPreferences) {
    instance.termsPreferences = termsPreferences;
  }

  public static void injectFavouritePreferences(WatchListenerService instance,
      FavouritesPreference favouritePreferences) {
    instance.favouritePreferences = favouritePreferences;
  }

  // Assigns with no null check, so whatever StopsHelper is passed, including null, is stored as
  // is.
  public static void injectStopsHelper(WatchListenerService instance, StopsHelper stopsHelper) {
    instance.stopsHelper = stopsHelper;
  }
}
