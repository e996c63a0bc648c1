/*
 * Fills the four dependency fields of an existing BikeShareMapOverlay from Dagger providers. The
 * constructor and create only store one provider per field. injectMembers then asks each provider
 * for a value and hands it to the matching static setter, which writes straight into the overlay's
 * field. The static setters can also be called alone to set one field without touching the others.
 */
package com.fensanix.features.explore.ui.overlays;

import com.fensanix.api.preference.MapPreferences;
import com.fensanix.features.explore.api.helper.BikeShareHelper;
import com.fensanix.moose.ui.markers.BikeMarkerRenderer;
import com.fensanix.moose.ui.markers.BikeStationMarkerRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds nothing but the providers, so one injector can serve any number of overlays, and each
 * injectMembers call asks every provider again.
 */
public final class BikeShareMapOverlay_MembersInjector implements MembersInjector<BikeShareMapOverlay> {
  private final Provider<MapPreferences> mapPrefsProvider;

  private final Provider<BikeShareHelper> apiHelperProvider;

  private final Provider<BikeMarkerRenderer> bikeMarkerRendererProvider;

  private final Provider<BikeStationMarkerRenderer> bikeStationRendererProvider;

  public BikeShareMapOverlay_MembersInjector(Provider<MapPreferences> mapPrefsProvider,
      Provider<BikeShareHelper> apiHelperProvider,
      Provider<BikeMarkerRenderer> bikeMarkerRendererProvider,
      Provider<BikeStationMarkerRenderer> bikeStationRendererProvider) {
    this.mapPrefsProvider = mapPrefsProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.bikeMarkerRendererProvider = bikeMarkerRendererProvider;
    this.bikeStationRendererProvider = bikeStationRendererProvider;
  }

  public static MembersInjector<BikeShareMapOverlay> create(
      Provider<MapPreferences> mapPrefsProvider, Provider<BikeShareHelper> apiHelperProvider,
      Provider<BikeMarkerRenderer> bikeMarkerRendererProvider,
      Provider<BikeStationMarkerRenderer> bikeStationRendererProvider) {
    return new BikeShareMapOverlay_MembersInjector(mapPrefsProvider, apiHelperProvider, bikeMarkerRendererProvider, bikeStationRendererProvider);
  }

  /**
   * Writes the fields in a fixed order: map preferences, API helper, bike marker renderer, then
   * station renderer. If a provider's get throws, the fields after it keep their previous values.
   */
  @Override
  public void injectMembers(BikeShareMapOverlay instance) {
    injectMapPrefs(instance, mapPrefsProvider.get());
    injectApiHelper(instance, apiHelperProvider.get());
    injectBikeMarkerRenderer(instance, bikeMarkerRendererProvider.get());
    injectBikeStationRenderer(instance, bikeStationRendererProvider.get());
  }

  /**
   * Assigns directly to the field, so that field cannot be private on the overlay. A null argument
   * is stored as is, with no check.
   */
  public static void injectMapPrefs(BikeShareMapOverlay instance, MapPreferences mapPrefs) {
    instance.mapPrefs = mapPrefs;
  }

  public static void injectApiHelper(BikeShareMapOverlay instance, BikeShareHelper apiHelper) {
    instance.apiHelper = apiHelper;
  }

  public static void injectBikeMarkerRenderer(BikeShareMapOverlay instance,
      BikeMarkerRenderer bikeMarkerRenderer) {
    instance.bikeMarkerRenderer = bikeMarkerRenderer;
  }

  public static void injectBikeStationRenderer(BikeShareMapOverlay instance,
      BikeStationMarkerRenderer bikeStationRenderer) {
    instance.bikeStationRenderer = bikeStationRenderer;
  }
}
