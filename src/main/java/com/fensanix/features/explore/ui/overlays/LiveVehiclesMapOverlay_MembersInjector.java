/*
 * Sets the five dependency fields of an already built LiveVehiclesMapOverlay: the lines, vehicles
 * and shapes providers, the map preferences and the vehicle marker renderer. injectMembers reads
 * one value from each stored provider and passes it to the matching static setter.
 * LiveVehiclesMapOverlay_Factory calls those same setters after constructing an overlay, so both
 * paths fill the fields the same way. A field renamed or retyped on the overlay has to change in
 * its setter here as well.
 */
package com.fensanix.features.explore.ui.overlays;

import com.fensanix.api.preference.MapPreferences;
import com.fensanix.features.explore.api.provider.LinesProvider;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import com.fensanix.features.explore.api.provider.VehiclesProvider;
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps only the providers, so one injector serves any number of overlays. The providers are read
 * at injection time, not when the injector is created.
 */
public final class LiveVehiclesMapOverlay_MembersInjector implements MembersInjector<LiveVehiclesMapOverlay> {
  private final Provider<LinesProvider> linesProvider;

  private final Provider<VehiclesProvider> vehiclesProvider;

  private final Provider<ShapesProvider> shapesProvider;

  private final Provider<MapPreferences> mapPrefsProvider;

  private final Provider<VehicleMarkerRenderer> markerRendererProvider;

  public LiveVehiclesMapOverlay_MembersInjector(Provider<LinesProvider> linesProvider,
      Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
      Provider<MapPreferences> mapPrefsProvider,
      Provider<VehicleMarkerRenderer> markerRendererProvider) {
    this.linesProvider = linesProvider;
    this.vehiclesProvider = vehiclesProvider;
    this.shapesProvider = shapesProvider;
    this.mapPrefsProvider = mapPrefsProvider;
    this.markerRendererProvider = markerRendererProvider;
  }

  public static MembersInjector<LiveVehiclesMapOverlay> create(
      Provider<LinesProvider> linesProvider, Provider<VehiclesProvider> vehiclesProvider,
      Provider<ShapesProvider> shapesProvider, Provider<MapPreferences> mapPrefsProvider,
      Provider<VehicleMarkerRenderer> markerRendererProvider) {
    return new LiveVehiclesMapOverlay_MembersInjector(linesProvider, vehiclesProvider, shapesProvider, mapPrefsProvider, markerRendererProvider);
  }

  /**
   * Calling this twice on the same overlay overwrites every field with whatever the providers
   * return the second time.
   */
  @Override
  public void injectMembers(LiveVehiclesMapOverlay instance) {
    injectLinesProvider(instance, linesProvider.get());
    injectVehiclesProvider(instance, vehiclesProvider.get());
    injectShapesProvider(instance, shapesProvider.get());
    injectMapPrefs(instance, mapPrefsProvider.get());
    injectMarkerRenderer(instance, markerRendererProvider.get());
  }

  /**
   * Writes the field directly, so it cannot be private on the overlay, and no null check is made
   * here.
   */
  public static void injectLinesProvider(LiveVehiclesMapOverlay instance,
      LinesProvider linesProvider) {
    instance.linesProvider = linesProvider;
  }

  public static void injectVehiclesProvider(LiveVehiclesMapOverlay instance,
      VehiclesProvider vehiclesProvider) {
    instance.vehiclesProvider = vehiclesProvider;
  }

  public static void injectShapesProvider(LiveVehiclesMapOverlay instance,
      ShapesProvider shapesProvider) {
    instance.shapesProvider = shapesProvider;
  }

  public static void injectMapPrefs(LiveVehiclesMapOverlay instance, MapPreferences mapPrefs) {
    instance.mapPrefs = mapPrefs;
  }

  /**
   * This is the last field set, both by injectMembers and by LiveVehiclesMapOverlay_Factory.get.
   */
  public static void injectMarkerRenderer(LiveVehiclesMapOverlay instance,
      VehicleMarkerRenderer markerRenderer) {
    instance.markerRenderer = markerRenderer;
  }
}
