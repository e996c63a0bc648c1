/*
 * Sets the three injected fields of a FavouriteStopWidgetConfigureActivity from providers.
 * injectMembers asks each provider once per call, in the order stops helper, widget preferences,
 * favourites, and assigns each result straight to the activity's field. The static inject methods
 * let a caller set one field with a value it already holds. Nothing here checks for null, so a
 * null from a provider lands in the field as it is.
 */
package com.fensanix.moose.ui.widget.favouritestop;

import com.fensanix.api.helper.StopsHelper;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the stop widget configure screen's stops helper, widget preferences and favourites.
 */
public final class FavouriteStopWidgetConfigureActivity_MembersInjector implements MembersInjector<FavouriteStopWidgetConfigureActivity> {
  private final Provider<StopsHelper> stopHelperProvider;

  private final Provider<FavouriteStopWidgetPreferences> preferencesProvider;

  private final Provider<FavouritesPreference> favouritePrefsProvider;

  public FavouriteStopWidgetConfigureActivity_MembersInjector(Provider<StopsHelper> stopHelperProvider,
      Provider<FavouriteStopWidgetPreferences> preferencesProvider,
      Provider<FavouritesPreference> favouritePrefsProvider) {
    this.stopHelperProvider = stopHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.favouritePrefsProvider = favouritePrefsProvider;
  }

  public static MembersInjector<FavouriteStopWidgetConfigureActivity> create(Provider<StopsHelper> stopHelperProvider,
      Provider<FavouriteStopWidgetPreferences> preferencesProvider,
      Provider<FavouritesPreference> favouritePrefsProvider) {
    return new FavouriteStopWidgetConfigureActivity_MembersInjector(stopHelperProvider, preferencesProvider, favouritePrefsProvider);
  }

  @Override
  public void injectMembers(FavouriteStopWidgetConfigureActivity instance) {
    // The providers are read here rather than in the constructor, so values are fetched only when
    // an activity is filled, and a second call fetches them again.
    injectStopHelper(instance, stopHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectFavouritePrefs(instance, favouritePrefsProvider.get());
  }

  public static void injectStopHelper(FavouriteStopWidgetConfigureActivity instance, StopsHelper stopHelper) {
    // Writes the field directly, so the activity's field must be reachable from this package, not
    // private.
    instance.stopHelper = stopHelper;
  }

  public static void injectPreferences(FavouriteStopWidgetConfigureActivity instance, FavouriteStopWidgetPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFavouritePrefs(FavouriteStopWidgetConfigureActivity instance, FavouritesPreference favouritePrefs) {
    instance.favouritePrefs = favouritePrefs;
  }
}
