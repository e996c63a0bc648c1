/*
 * Gives Dagger a BikeMarkerRenderer through its no-argument constructor; the factory keeps no
 * state, and each get makes a new renderer.
 */
package com.fensanix.moose.ui.markers;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BikeMarkerRenderer_Factory implements Factory<BikeMarkerRenderer> {
  public BikeMarkerRenderer_Factory() {
  }

  @Override
  public BikeMarkerRenderer get() {
    return newInstance();
  }

  public static BikeMarkerRenderer_Factory create() {
    return new BikeMarkerRenderer_Factory();
  }

  public static BikeMarkerRenderer newInstance() {
    return new BikeMarkerRenderer();
  }
}
