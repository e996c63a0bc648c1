/*
 * Builds LiveVehiclesMapOverlay objects for Dagger. get creates an overlay with its no-argument
 * constructor, then sets its five fields by calling the static setters of
 * LiveVehiclesMapOverlay_MembersInjector with values from the stored providers. create and the
 * constructor only keep the providers, and nothing is fetched from them until get runs.
 */
package com.fensanix.features.explore.ui.overlays;

import com.fensanix.api.preference.MapPreferences;
import com.fensanix.features.explore.api.provider.LinesProvider;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import com.fensanix.features.explore.api.provider.VehiclesProvider;
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveVehiclesMapOverlay_Factory implements Factory<LiveVehiclesMapOverlay> {
  private final Provider<LinesProvider> linesProvider;

  private final Provider<VehiclesProvider> vehiclesProvider;

  private final Provider<ShapesProvider> shapesProvider;

  private final Provider<MapPreferences> mapPrefsProvider;

  private final Provider<VehicleMarkerRenderer> markerRendererProvider;

  public LiveVehiclesMapOverlay_Factory(Provider<LinesProvider> linesProvider,
      Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
      Provider<MapPreferences> mapPrefsProvider,
      Provider<VehicleMarkerRenderer> markerRendererProvider) {
    this.linesProvider = linesProvider;
    this.vehiclesProvider = vehiclesProvider;
    this.shapesProvider = shapesProvider;
    this.mapPrefsProvider = mapPrefsProvider;
    this.markerRendererProvider = markerRendererProvider;
  }

  /**
   * Every call makes a new overlay and asks each of the five providers once. The fields are set in
   * the same order that LiveVehiclesMapOverlay_MembersInjector.injectMembers uses, lines provider
   * first and marker renderer last.
   */
  @Override
  public LiveVehiclesMapOverlay get() {
    LiveVehiclesMapOverlay instance = newInstance();
    LiveVehiclesMapOverlay_MembersInjector.injectLinesProvider(instance, linesProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectVehiclesProvider(instance, vehiclesProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectShapesProvider(instance, shapesProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectMapPrefs(instance, mapPrefsProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectMarkerRenderer(instance, markerRendererProvider.get());
    return instance;
  }

  public static LiveVehiclesMapOverlay_Factory create(Provider<LinesProvider> linesProvider,
      Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
      Provider<MapPreferences> mapPrefsProvider,
      Provider<VehicleMarkerRenderer> markerRendererProvider) {
    return new LiveVehiclesMapOverlay_Factory(linesProvider, vehiclesProvider, shapesProvider, mapPrefsProvider, markerRendererProvider);
  }

  /**
   * Returns a bare overlay with none of the five fields set. A caller using this directly must
   * inject the fields itself, for example through LiveVehiclesMapOverlay_MembersInjector.
   */
  public static LiveVehiclesMapOverlay newInstance() {
    return new LiveVehiclesMapOverlay();
  }
}
