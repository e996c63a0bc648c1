/*
 * Creates StopBusesMapOverlay objects with the no-argument constructor, then sets eight fields
 * from the held providers before returning them. The first five (lines, vehicles, shapes, map
 * preferences, vehicle marker renderer) are set through LiveVehiclesMapOverlay_MembersInjector's
 * static setters. The last three (shape helper, journey helper, stops helper) go through
 * StopBusesMapOverlay_MembersInjector's static setters. The result matches what
 * StopBusesMapOverlay_MembersInjector.injectMembers produces on an existing object.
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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps one Provider per dependency and calls none of them until get(), so building the factory
 * resolves nothing.
 */
public final class StopBusesMapOverlay_Factory implements Factory<StopBusesMapOverlay> {
    private final Provider<LinesProvider> linesProvider;

    private final Provider<VehiclesProvider> vehiclesProvider;

    private final Provider<ShapesProvider> shapesProvider;

    private final Provider<MapPreferences> mapPrefsProvider;

    private final Provider<VehicleMarkerRenderer> markerRendererProvider;

    private final Provider<ShapeHelper> shapesHelperProvider;

    private final Provider<JourneyHelper> journeyHelperProvider;

    private final Provider<StopsHelper> stopHelperProvider;

    /**
     * The eight provider types are all distinct, so passing them in the wrong order fails to
     * compile rather than wiring the wrong dependency.
     */
    public StopBusesMapOverlay_Factory(Provider<LinesProvider> linesProvider,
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

    @Override
    public StopBusesMapOverlay get() {
        // The object is built bare and only filled in afterwards. Its constructor therefore cannot
        // use any of these eight dependencies, because they are all still unset while it runs.
        StopBusesMapOverlay instance = newInstance();
        // Every get() resolves all eight providers again, so each overlay receives whatever each
        // provider returns at that moment. Unscoped providers give each overlay its own instances.
        LiveVehiclesMapOverlay_MembersInjector.injectLinesProvider(instance, linesProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectVehiclesProvider(instance, vehiclesProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectShapesProvider(instance, shapesProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectMapPrefs(instance, mapPrefsProvider.get());
        LiveVehiclesMapOverlay_MembersInjector.injectMarkerRenderer(instance, markerRendererProvider.get());
        // These three setters belong to StopBusesMapOverlay_MembersInjector and write the
        // overlay's own fields. The five calls above use the setters for the live vehicles overlay
        // fields.
        StopBusesMapOverlay_MembersInjector.injectShapesHelper(instance, shapesHelperProvider.get());
        StopBusesMapOverlay_MembersInjector.injectJourneyHelper(instance, journeyHelperProvider.get());
        StopBusesMapOverlay_MembersInjector.injectStopHelper(instance, stopHelperProvider.get());
        return instance;
    }

    /**
     * Static shortcut to the constructor, taking the providers in the same order.
     */
    public static StopBusesMapOverlay_Factory create(Provider<LinesProvider> linesProvider,
            Provider<VehiclesProvider> vehiclesProvider, Provider<ShapesProvider> shapesProvider,
            Provider<MapPreferences> mapPrefsProvider,
            Provider<VehicleMarkerRenderer> markerRendererProvider,
            Provider<ShapeHelper> shapesHelperProvider, Provider<JourneyHelper> journeyHelperProvider,
            Provider<StopsHelper> stopHelperProvider) {
        return new StopBusesMapOverlay_Factory(linesProvider, vehiclesProvider, shapesProvider, mapPrefsProvider, markerRendererProvider, shapesHelperProvider, journeyHelperProvider, stopHelperProvider);
    }

    /**
     * Constructs with no injection at all, so a caller using it alone gets an overlay with all
     * eight fields unset.
     */
    public static StopBusesMapOverlay newInstance() {
        return new StopBusesMapOverlay();
    }
}
