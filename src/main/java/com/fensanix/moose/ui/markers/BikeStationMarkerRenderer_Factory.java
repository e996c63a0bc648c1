/*
 * Builds BikeStationMarkerRenderer instances for Dagger through the no-argument constructor; it
 * keeps no state, so each get returns a new renderer, and the class's feature-scope sharing is not
 * kept here.
 */
package com.fensanix.moose.ui.markers;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BikeStationMarkerRenderer_Factory implements Factory<BikeStationMarkerRenderer> {
  public BikeStationMarkerRenderer_Factory() {
  }

  @Override
  public BikeStationMarkerRenderer get() {
    return newInstance();
  }

  public static BikeStationMarkerRenderer_Factory create() {
    return new BikeStationMarkerRenderer_Factory();
  }

  public static BikeStationMarkerRenderer newInstance() {
    return new BikeStationMarkerRenderer();
  }
}
