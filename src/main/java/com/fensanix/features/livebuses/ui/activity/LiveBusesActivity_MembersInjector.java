/*
 * Fills four fields of an existing LiveBusesActivity: stops helper, favourites preference, stop
 * buses map overlay and stop marker renderer. injectMembers takes one value from each held
 * Provider and passes it to a matching static setter. The setters can also be called alone to set
 * a single field. Values go straight into the activity's fields rather than through a constructor,
 * so those fields must be visible from this package.
 */
package com.fensanix.features.livebuses.ui.activity;

import com.fensanix.api.helper.StopsHelper;
import com.fensanix.features.favourites.api.preferences.FavouritesPreference;
import com.fensanix.features.livebuses.ui.view.overlays.StopBusesMapOverlay;
import com.fensanix.moose.ui.markers.StopMarkerRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than resolved values, so values are resolved only when injectMembers
 * runs, not when the injector is built.
 */
public final class LiveBusesActivity_MembersInjector implements MembersInjector<LiveBusesActivity> {
    private final Provider<StopsHelper> stopHelperProvider;

    private final Provider<FavouritesPreference> favouritesPreferencesProvider;

    private final Provider<StopBusesMapOverlay> liveBusesMapOverlayProvider;

    private final Provider<StopMarkerRenderer> stopMarkerRendererProvider;

    public LiveBusesActivity_MembersInjector(Provider<StopsHelper> stopHelperProvider,
            Provider<FavouritesPreference> favouritesPreferencesProvider,
            Provider<StopBusesMapOverlay> liveBusesMapOverlayProvider,
            Provider<StopMarkerRenderer> stopMarkerRendererProvider) {
        this.stopHelperProvider = stopHelperProvider;
        this.favouritesPreferencesProvider = favouritesPreferencesProvider;
        this.liveBusesMapOverlayProvider = liveBusesMapOverlayProvider;
        this.stopMarkerRendererProvider = stopMarkerRendererProvider;
    }

    /**
     * Returns the MembersInjector interface, so callers depend only on injectMembers and not on
     * this concrete class.
     */
    public static MembersInjector<LiveBusesActivity> create(Provider<StopsHelper> stopHelperProvider,
            Provider<FavouritesPreference> favouritesPreferencesProvider,
            Provider<StopBusesMapOverlay> liveBusesMapOverlayProvider,
            Provider<StopMarkerRenderer> stopMarkerRendererProvider) {
        return new LiveBusesActivity_MembersInjector(stopHelperProvider, favouritesPreferencesProvider, liveBusesMapOverlayProvider, stopMarkerRendererProvider);
    }

    @Override
    public void injectMembers(LiveBusesActivity instance) {
        // Each call resolves all four providers again. Injecting the same activity twice replaces
        // every earlier value.
        injectStopHelper(instance, stopHelperProvider.get());
        injectFavouritesPreferences(instance, favouritesPreferencesProvider.get());
        injectLiveBusesMapOverlay(instance, liveBusesMapOverlayProvider.get());
        injectStopMarkerRenderer(instance, stopMarkerRendererProvider.get());
    }

    /**
     * Assigns with no null check, so a null from the provider ends up in the field as is.
     */
    public static void injectStopHelper(LiveBusesActivity instance, StopsHelper stopHelper) {
        instance.stopHelper = stopHelper;
    }

    public static void injectFavouritesPreferences(LiveBusesActivity instance,
            FavouritesPreference favouritesPreferences) {
        instance.favouritesPreferences = favouritesPreferences;
    }

    public static void injectLiveBusesMapOverlay(LiveBusesActivity instance,
            StopBusesMapOverlay liveBusesMapOverlay) {
        instance.liveBusesMapOverlay = liveBusesMapOverlay;
    }

    public static void injectStopMarkerRenderer(LiveBusesActivity instance,
            StopMarkerRenderer stopMarkerRenderer) {
        instance.stopMarkerRenderer = stopMarkerRenderer;
    }
}
