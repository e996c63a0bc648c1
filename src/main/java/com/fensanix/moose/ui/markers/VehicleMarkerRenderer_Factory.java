/*
 * Creates VehicleMarkerRenderer objects for Dagger with the no-argument constructor; the factory
 * holds no state, and each get or newInstance call yields a separate renderer.
 */
package com.fensanix.moose.ui.markers;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VehicleMarkerRenderer_Factory implements Factory<VehicleMarkerRenderer> {
  public VehicleMarkerRenderer_Factory() {
  }

  @Override
  public VehicleMarkerRenderer get() {
    return newInstance();
  }

  public static VehicleMarkerRenderer_Factory create() {
    return new VehicleMarkerRenderer_Factory();
  }

  public static VehicleMarkerRenderer newInstance() {
    return new VehicleMarkerRenderer();
  }
}
