/*
 * Gives a LineJourneyMapFragment its four dependencies by writing its fields directly from stored
 * Providers. The constructor, or create, keeps one Provider for each of the map overlay, stop
 * marker renderer, favourites preference and vehicles helper. injectMembers then calls get() on
 * each provider in that fixed order and hands each result to a static method that assigns the
 * matching field. Those static methods take the value itself rather than a provider, so any one
 * field can be set on its own without this object.
 */
package com.fensanix.features.linejourney.ui.fragment;

import com.fensanix.api.helper.VehiclesHelper;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;
import com.fensanix.features.linejourney.ui.overlay.JourneyBusesMapOverlay;
import com.fensanix.moose.ui.markers.StopMarkerRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LineJourneyMapFragment_MembersInjector implements MembersInjector<LineJourneyMapFragment> {
  private final Provider<JourneyBusesMapOverlay> liveBusesMapOverlayProvider;

  private final Provider<StopMarkerRenderer> stopMarkerRendererProvider;

  private final Provider<FavouritesPreference> favouritesPreferencesProvider;

  private final Provider<VehiclesHelper> vehiclesHelperProvider;

  public LineJourneyMapFragment_MembersInjector(
      Provider<JourneyBusesMapOverlay> liveBusesMapOverlayProvider,
      Provider<StopMarkerRenderer> stopMarkerRendererProvider,
      Provider<FavouritesPreference> favouritesPreferencesProvider,
      Provider<VehiclesHelper> vehiclesHelperProvider) {
    this.liveBusesMapOverlayProvider = liveBusesMapOverlayProvider;
    this.stopMarkerRendererProvider = stopMarkerRendererProvider;
    this.favouritesPreferencesProvider = favouritesPreferencesProvider;
    this.vehiclesHelperProvider = vehiclesHelperProvider;
  }

  public static MembersInjector<LineJourneyMapFragment> create(
      Provider<JourneyBusesMapOverlay> liveBusesMapOverlayProvider,
      Provider<StopMarkerRenderer> stopMarkerRendererProvider,
      Provider<FavouritesPreference> favouritesPreferencesProvider,
      Provider<VehiclesHelper> vehiclesHelperProvider) {
    return new LineJourneyMapFragment_MembersInjector(liveBusesMapOverlayProvider, stopMarkerRendererProvider, favouritesPreferencesProvider, vehiclesHelperProvider);
  }

  @Override
  public void injectMembers(LineJourneyMapFragment instance) {
    // get() runs again on every injectMembers call, so the provider's binding decides whether each
    // fragment gets a shared object or a new one.
    injectLiveBusesMapOverlay(instance, liveBusesMapOverlayProvider.get());
    injectStopMarkerRenderer(instance, stopMarkerRendererProvider.get());
    injectFavouritesPreferences(instance, favouritesPreferencesProvider.get());
    injectVehiclesHelper(instance, vehiclesHelperProvider.get());
  }

  public static void injectLiveBusesMapOverlay(LineJourneyMapFragment instance,
      JourneyBusesMapOverlay liveBusesMapOverlay) {
    // The field is assigned directly rather than through a setter, so it must not be private;
    // package access from this package is enough.
    instance.liveBusesMapOverlay = liveBusesMapOverlay;
  }

  public static void injectStopMarkerRenderer(LineJourneyMapFragment instance,
      StopMarkerRenderer stopMarkerRenderer) {
    instance.stopMarkerRenderer = stopMarkerRenderer;
  }

  public static void injectFavouritesPreferences(LineJourneyMapFragment instance,
      FavouritesPreference favouritesPreferences) {
    instance.favouritesPreferences = favouritesPreferences;
  }

  public static void injectVehiclesHelper(LineJourneyMapFragment instance,
      VehiclesHelper vehiclesHelper) {
    instance.vehiclesHelper = vehiclesHelper;
  }
}
