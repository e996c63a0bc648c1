/*
 * Fills the journeyHelper and shapesHelper fields of an overlay that already exists. injectMembers
 * takes one value from each provider, while the static inject methods take ready values, so
 * JourneyBusesMapOverlay_Factory can call them directly.
 */
package com.fensanix.features.linejourney.ui.overlay;

import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.features.linejourney.api.helper.JourneyHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the overlay's own two fields; the five it inherits go through
 * LiveVehiclesMapOverlay_MembersInjector, as JourneyBusesMapOverlay_Factory does.
 */
public final class JourneyBusesMapOverlay_MembersInjector implements MembersInjector<JourneyBusesMapOverlay> {
  private final Provider<JourneyHelper> journeyHelperProvider;

  private final Provider<ShapeHelper> shapesHelperProvider;

  public JourneyBusesMapOverlay_MembersInjector(Provider<JourneyHelper> journeyHelperProvider,
      Provider<ShapeHelper> shapesHelperProvider) {
    this.journeyHelperProvider = journeyHelperProvider;
    this.shapesHelperProvider = shapesHelperProvider;
  }

  public static MembersInjector<JourneyBusesMapOverlay> create(Provider<JourneyHelper> journeyHelperProvider,
      Provider<ShapeHelper> shapesHelperProvider) {
    return new JourneyBusesMapOverlay_MembersInjector(journeyHelperProvider, shapesHelperProvider);
  }

  @Override
  public void injectMembers(JourneyBusesMapOverlay instance) {
    // Only the overlay's own fields are written here; this method leaves its five inherited fields
    // as they were.
    injectJourneyHelper(instance, journeyHelperProvider.get());
    injectShapesHelper(instance, shapesHelperProvider.get());
  }

  public static void injectJourneyHelper(JourneyBusesMapOverlay instance, JourneyHelper journeyHelper) {
    // The value is assigned as given and replaces any earlier one.
    instance.journeyHelper = journeyHelper;
  }

  public static void injectShapesHelper(JourneyBusesMapOverlay instance, ShapeHelper shapesHelper) {
    instance.shapesHelper = shapesHelper;
  }
}
