/*
 * Sets a SavedJourneyWidgetConfigureActivity's widget preferences and favourites from two
 * providers. injectMembers reads the widget preferences provider first, then the favourites
 * provider, once per call, and assigns each value to its field unchecked, so a null from a
 * provider is stored as null. The static methods set one field from a value the caller supplies.
 */
package com.fensanix.moose.ui.widget.savedjourney;

import com.fensanix.features.favourites.api.preferences.FavouritesPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the journey widget configure screen's widget preferences and favourites.
 */
public final class SavedJourneyWidgetConfigureActivity_MembersInjector implements MembersInjector<SavedJourneyWidgetConfigureActivity> {
  private final Provider<SavedJourneyWidgetPreferences> widgetPreferencesProvider;

  private final Provider<FavouritesPreference> favouritePrefsProvider;

  public SavedJourneyWidgetConfigureActivity_MembersInjector(Provider<SavedJourneyWidgetPreferences> widgetPreferencesProvider,
      Provider<FavouritesPreference> favouritePrefsProvider) {
    this.widgetPreferencesProvider = widgetPreferencesProvider;
    this.favouritePrefsProvider = favouritePrefsProvider;
  }

  public static MembersInjector<SavedJourneyWidgetConfigureActivity> create(Provider<SavedJourneyWidgetPreferences> widgetPreferencesProvider,
      Provider<FavouritesPreference> favouritePrefsProvider) {
    return new SavedJourneyWidgetConfigureActivity_MembersInjector(widgetPreferencesProvider, favouritePrefsProvider);
  }

  @Override
  public void injectMembers(SavedJourneyWidgetConfigureActivity instance) {
    // Each get happens per injectMembers call, so filling two activities asks each provider twice.
    injectWidgetPreferences(instance, widgetPreferencesProvider.get());
    injectFavouritePrefs(instance, favouritePrefsProvider.get());
  }

  public static void injectWidgetPreferences(SavedJourneyWidgetConfigureActivity instance, SavedJourneyWidgetPreferences widgetPreferences) {
    // Direct field assignment, so the field must stay visible to this package.
    instance.widgetPreferences = widgetPreferences;
  }

  public static void injectFavouritePrefs(SavedJourneyWidgetConfigureActivity instance, FavouritesPreference favouritePrefs) {
    instance.favouritePrefs = favouritePrefs;
  }
}
