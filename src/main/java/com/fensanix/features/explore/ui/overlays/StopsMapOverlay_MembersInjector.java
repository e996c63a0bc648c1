/*
 * Hands a stops map overlay its stops helper, stop marker renderer and favourites preference. One
 * Provider per field is stored. Each injectMembers call takes one value from each provider, in
 * that order, and writes it through the matching static setter. Every setter assigns its field and
 * does nothing else.
 */
package com.fensanix.features.explore.ui.overlays;

import com.fensanix.api.helper.StopsHelper;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;
import com.fensanix.moose.ui.markers.StopMarkerRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a StopsMapOverlay that already exists; the static setters write the
 * fields directly, so none of them can be private.
 */
public final class StopsMapOverlay_MembersInjector implements MembersInjector<StopsMapOverlay> {
  /**
   * Providers, not values, so each injection reads them afresh.
   */
  private final Provider<StopsHelper> stopsHelperProvider;

  private final Provider<StopMarkerRenderer> rendererProvider;

  private final Provider<FavouritesPreference> favouritesPreferencesProvider;

  public StopsMapOverlay_MembersInjector(Provider<StopsHelper> stopsHelperProvider,
      Provider<StopMarkerRenderer> rendererProvider,
      Provider<FavouritesPreference> favouritesPreferencesProvider) {
    this.stopsHelperProvider = stopsHelperProvider;
    this.rendererProvider = rendererProvider;
    this.favouritesPreferencesProvider = favouritesPreferencesProvider;
  }

  public static MembersInjector<StopsMapOverlay> create(Provider<StopsHelper> stopsHelperProvider,
      Provider<StopMarkerRenderer> rendererProvider,
      Provider<FavouritesPreference> favouritesPreferencesProvider) {
    return new StopsMapOverlay_MembersInjector(stopsHelperProvider, rendererProvider, favouritesPreferencesProvider);
  }

  /**
   * Fields are filled in this order: stops helper, renderer, then favourites. A provider that
   * throws leaves the fields after it unchanged.
   */
  @Override
  public void injectMembers(StopsMapOverlay instance) {
    injectStopsHelper(instance, stopsHelperProvider.get());
    injectRenderer(instance, rendererProvider.get());
    injectFavouritesPreferences(instance, favouritesPreferencesProvider.get());
  }

  public static void injectStopsHelper(StopsMapOverlay instance, StopsHelper stopsHelper) {
    instance.stopsHelper = stopsHelper;
  }

  public static void injectRenderer(StopsMapOverlay instance, StopMarkerRenderer renderer) {
    instance.renderer = renderer;
  }

  /**
   * Can be called alone to give the overlay a FavouritesPreference built over other
   * SharedPreferences than the injected one.
   */
  public static void injectFavouritesPreferences(StopsMapOverlay instance, FavouritesPreference favouritesPreferences) {
    instance.favouritesPreferences = favouritesPreferences;
  }
}
