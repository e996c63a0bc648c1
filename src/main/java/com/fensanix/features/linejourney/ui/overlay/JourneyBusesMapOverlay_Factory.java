/*
 * Builds a ready JourneyBusesMapOverlay for Dagger. The constructor gives an empty overlay, and
 * get() then fills it through the static inject methods of LiveVehiclesMapOverlay_MembersInjector
 * and JourneyBusesMapOverlay_MembersInjector. Each provider is asked for one value per get() call,
 * so two overlays from one factory share a dependency only when that provider returns the same
 * object.
 */
package com.fensanix.features.linejourney.ui.overlay;

import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.api.preference.MapPreferences;
import com.fensanix.features.explore.api.provider.LinesProvider;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import com.fensanix.features.explore.api.provider.VehiclesProvider;
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay_MembersInjector;
import com.fensanix.features.linejourney.api.helper.JourneyHelper;
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a JourneyBusesMapOverlay with its no-argument constructor and then sets all seven
 * dependency fields: the five it inherits from LiveVehiclesMapOverlay and its own two.
 */
public final class JourneyBusesMapOverlay_Factory implements Factory<JourneyBusesMapOverlay> {
  /**
   * The first five providers feed fields declared on LiveVehiclesMapOverlay; the last two feed the
   * overlay's own fields.
   */
  private final Provider<LinesProvider> linesProvider;

  private final Provider<VehiclesProvider> vehiclesProvider;

  private final Provider<ShapesProvider> shapesProvider;

  private final Provider<MapPreferences> mapPrefsProvider;

  private final Provider<VehicleMarkerRenderer> markerRendererProvider;

  private final Provider<ShapeHelper> shapesHelperProvider;

  private final Provider<JourneyHelper> journeyHelperProvider;

  /**
   * The constructor only stores the providers; none of them is called until get().
   */
  public JourneyBusesMapOverlay_Factory(Provider<LinesProvider> linesProvider,
      Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
      Provider<MapPreferences> mapPrefsProvider,
      Provider<VehicleMarkerRenderer> markerRendererProvider,
      Provider<ShapeHelper> shapesHelperProvider, Provider<JourneyHelper> journeyHelperProvider) {
    this.linesProvider = linesProvider;
    this.vehiclesProvider = vehiclesProvider;
    this.shapesProvider = shapesProvider;
    this.mapPrefsProvider = mapPrefsProvider;
    this.markerRendererProvider = markerRendererProvider;
    this.shapesHelperProvider = shapesHelperProvider;
    this.journeyHelperProvider = journeyHelperProvider;
  }

  @Override
  public JourneyBusesMapOverlay get() {
    // The same steps as the two members injectors, so a new dependency goes in both places.
    JourneyBusesMapOverlay instance = newInstance();
    // The inherited fields are set before the overlay's own. The overlay is returned only after
    // all seven writes, so the caller never gets it half filled.
    LiveVehiclesMapOverlay_MembersInjector.injectLinesProvider(instance, linesProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectVehiclesProvider(instance, vehiclesProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectShapesProvider(instance, shapesProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectMapPrefs(instance, mapPrefsProvider.get());
    LiveVehiclesMapOverlay_MembersInjector.injectMarkerRenderer(instance, markerRendererProvider.get());
    // The shapes helper is set before the journey helper here, the reverse of
    // JourneyBusesMapOverlay_MembersInjector.injectMembers. Each write is a plain assignment to a
    // separate field, so the order does not change the result.
    JourneyBusesMapOverlay_MembersInjector.injectShapesHelper(instance, shapesHelperProvider.get());
    JourneyBusesMapOverlay_MembersInjector.injectJourneyHelper(instance, journeyHelperProvider.get());
    return instance;
  }

  /**
   * create wraps the same seven providers in a new factory, in the order the constructor takes
   * them.
   */
  public static JourneyBusesMapOverlay_Factory create(Provider<LinesProvider> linesProvider,
      Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
      Provider<MapPreferences> mapPrefsProvider,
      Provider<VehicleMarkerRenderer> markerRendererProvider,
      Provider<ShapeHelper> shapesHelperProvider, Provider<JourneyHelper> journeyHelperProvider) {
    return new JourneyBusesMapOverlay_Factory(linesProvider, vehiclesProvider, shapesProvider, mapPrefsProvider, markerRendererProvider, shapesHelperProvider, journeyHelperProvider);
  }

  /**
   * The overlay returned here has none of its fields set.
   */
  public static JourneyBusesMapOverlay newInstance() {
    return new JourneyBusesMapOverlay();
  }
}
