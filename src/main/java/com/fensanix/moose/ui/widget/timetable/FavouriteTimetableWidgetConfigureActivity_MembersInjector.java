/*
 * Dagger members injector for FavouriteTimetableWidgetConfigureActivity: create wraps three
 * providers, and injectMembers takes one value from each and stores it through the static setters,
 * preferences first, then line helper, then favourites. The setters write the activity's fields
 * directly, so those fields cannot be private, and they let a caller set a single field with a
 * ready value and no provider.
 */
package com.fensanix.moose.ui.widget.timetable;

import com.fensanix.features.favourites.api.preferences.FavouritesPreference;
import com.fensanix.features.lines.api.helper.LineHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the timetable widget configure screen's widget preferences, line helper and favourites.
 */
public final class FavouriteTimetableWidgetConfigureActivity_MembersInjector implements MembersInjector<FavouriteTimetableWidgetConfigureActivity> {
  /**
   * Providers rather than values are held, so nothing is obtained until injectMembers runs.
   */
  private final Provider<FavouriteTimetableWidgetPreferences> preferencesProvider;

  private final Provider<LineHelper> lineHelperProvider;

  private final Provider<FavouritesPreference> favouritePrefsProvider;

  public FavouriteTimetableWidgetConfigureActivity_MembersInjector(Provider<FavouriteTimetableWidgetPreferences> preferencesProvider,
      Provider<LineHelper> lineHelperProvider,
      Provider<FavouritesPreference> favouritePrefsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.lineHelperProvider = lineHelperProvider;
    this.favouritePrefsProvider = favouritePrefsProvider;
  }

  public static MembersInjector<FavouriteTimetableWidgetConfigureActivity> create(Provider<FavouriteTimetableWidgetPreferences> preferencesProvider,
      Provider<LineHelper> lineHelperProvider,
      Provider<FavouritesPreference> favouritePrefsProvider) {
    return new FavouriteTimetableWidgetConfigureActivity_MembersInjector(preferencesProvider, lineHelperProvider, favouritePrefsProvider);
  }

  @Override
  public void injectMembers(FavouriteTimetableWidgetConfigureActivity instance) {
    // Each call asks the providers again; whether activities share an instance depends on how each
    // binding is scoped.
    injectPreferences(instance, preferencesProvider.get());
    injectLineHelper(instance, lineHelperProvider.get());
    injectFavouritePrefs(instance, favouritePrefsProvider.get());
  }

  /**
   * Overwrites the field with no check, so a null argument is stored as given.
   */
  public static void injectPreferences(FavouriteTimetableWidgetConfigureActivity instance, FavouriteTimetableWidgetPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectLineHelper(FavouriteTimetableWidgetConfigureActivity instance, LineHelper lineHelper) {
    instance.lineHelper = lineHelper;
  }

  public static void injectFavouritePrefs(FavouriteTimetableWidgetConfigureActivity instance, FavouritesPreference favouritePrefs) {
    instance.favouritePrefs = favouritePrefs;
  }
}
