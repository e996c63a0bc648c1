/*
 * Hands Dagger a StopMarkerRenderer made with its no-argument constructor; with nothing stored,
 * every get call returns a separate renderer.
 */
package com.fensanix.moose.ui.markers;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StopMarkerRenderer_Factory implements Factory<StopMarkerRenderer> {
  public StopMarkerRenderer_Factory() {
  }

  @Override
  public StopMarkerRenderer get() {
    return newInstance();
  }

  public static StopMarkerRenderer_Factory create() {
    return new StopMarkerRenderer_Factory();
  }

  public static StopMarkerRenderer newInstance() {
    return new StopMarkerRenderer();
  }
}
