/*
 * Sets the same eight fields as StopBusesMapOverlay_Factory, but on an overlay created elsewhere.
 * injectMembers resolves each held provider once per call. It hands the first five values to
 * LiveVehiclesMapOverlay_MembersInjector's static setters and the last three to this class's own
 * static setters. StopBusesMapOverlay_Factory also calls those three setters after constructing an
 * overlay, so both paths write the fields the same way.
 */
package com.fensanix.features.livebuses.ui.view.overlays;

import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.api.helper.StopsHelper;
import com.fensanix.api.preference.MapPreferences;
import com.fensanix.features.explore.api.provider.LinesProvider;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import com.fensanix.features.explore.api.provider.VehiclesProvider;
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay_MembersInjector;
import com.fensanix.features.linejourney.api.helper.JourneyHelper;
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Stores eight providers but resolves none of them until injectMembers, so constructing this
 * injector has no side effects on the dependencies.
 */
public final class StopBusesMapOverlay_MembersInjector implements MembersInjector<StopBusesMapOverlay> {
    private final Provider<LinesProvider> linesProvider;

    private final Provider<VehiclesProvider> vehiclesProvider;

    private final Provider<ShapesProvider> shapesProvider;

    private final Provider<MapPreferences> mapPrefsProvider;

    private final Provider<VehicleMarkerRenderer> markerRendererProvider;

    private final Provider<ShapeHelper> shapesHelperProvider;

    private final Provider<JourneyHelper> journeyHelperProvider;

    private final Provider<StopsHelper> stopHelperProvider;

    public StopBusesMapOverlay_MembersInjector(Provider<LinesProvider> linesProvider,
            Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
            Provider<MapPreferences> mapPrefsProvider,
            Provider<VehicleMarkerRenderer> markerRendererProvider,
            Provider<ShapeHelper> shapesHelperProvider, Provider<JourneyHelper> journeyHelperProvider,
            Provider<StopsHelper> stopHelperProvider) {
        this.linesProvider = linesProvider;
        this.vehiclesProvider = vehiclesProvider;
        this.shapesProvider = shapesProvider;
        this.mapPrefsProvider = mapPrefsProvider;
        this.markerRendererProvider = markerRendererProvider;
        this.shapesHelperProvider = shapesHelperProvider;
        this.journeyHelperProvider = journeyHelperProvider;
        this.stopHelperProvider = stopHelperProvider;
    }

    /**
     * Returns the interface type, taking providers in the same order as the constructor; the
     * distinct types make a misordering a compile error.
     */
    public static MembersInjector<StopBusesMapOverlay> create(
            Provider<LinesProvider> linesProvider,
            Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
            Provider<MapPreferences> mapPrefsProvider,
            Provider<VehicleMarkerRenderer> markerRendererProvider,
            Provider<ShapeHelper> shapesHelperProvider, Provider<JourneyHelper> journeyHelperProvider,
            Provider<StopsHelper> stopHelperProvider) {
        return new StopBusesMapOverlay_MembersInjector(linesProvider, vehiclesProvider, shapesProvider, mapPrefsProvider, markerRendererProvider, shapesHelperProvider, journeyHelperProvider, stopHelperProvider);
    }

    /**
     * Works on an existing overlay, so any state its constructor set is kept. Only these eight
     * fields are overwritten, and calling this twice replaces all eight with freshly resolved
     * values.
     */
    @Override
    public void injectMembers(StopBusesMapOverlay instance) {
        // The first five fields are set through LiveVehiclesMapOverlay_MembersInjector's setters,
        // in the same order StopBusesMapOverlay_Factory.get uses.
        LiveVehiclesMapOverlay_MembersInjector.injectLinesProvider(instance, linesProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectVehiclesProvider(instance, vehiclesProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectShapesProvider(instance, shapesProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectMapPrefs(instance, mapPrefsProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectMarkerRenderer(instance, markerRendererProvider.get());
        // These three setters are static and public so StopBusesMapOverlay_Factory can reuse them
        // without building an injector.
        injectShapesHelper(instance, shapesHelperProvider.get());
        injectJourneyHelper(instance, journeyHelperProvider.get());
        injectStopHelper(instance, stopHelperProvider.get());
    }

    /**
     * Plain field assignment with no null check; a null helper is stored as given.
     */
    public static void injectShapesHelper(StopBusesMapOverlay instance, ShapeHelper shapesHelper) {
        instance.shapesHelper = shapesHelper;
    }

    /**
     * Plain field assignment with no null check; a null journey helper is stored as given.
     */
    public static void injectJourneyHelper(StopBusesMapOverlay instance, JourneyHelper journeyHelper) {
        instance.journeyHelper = journeyHelper;
    }

    /**
     * Writes the overlay's stopHelper field, which is separate from the stopHelper field that
     * LiveBusesActivity_MembersInjector sets on the activity.
     */
    public static void injectStopHelper(StopBusesMapOverlay instance, StopsHelper stopHelper) {
        instance.stopHelper = stopHelper;
    }
}
