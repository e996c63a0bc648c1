/*
 * Supplies the overlay map of drawer items, keyed by Integer, from FrameworkModule's
 * providesNavigationOverlay, which needs no dependencies. Each get calls the module method again.
 */
package com.fensanix.framework.di;

import com.fensanix.framework.ui.navigationdrawer.model.MenuItem;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Map;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FrameworkModule_ProvidesNavigationOverlayFactory implements Factory<Map<Integer,MenuItem>> {
  private final FrameworkModule module;

  public FrameworkModule_ProvidesNavigationOverlayFactory(FrameworkModule module) {
    this.module = module;
  }

  @Override
  public Map<Integer,MenuItem> get() {
    return providesNavigationOverlay(module);
  }

  public static FrameworkModule_ProvidesNavigationOverlayFactory create(FrameworkModule module) {
    return new FrameworkModule_ProvidesNavigationOverlayFactory(module);
  }

  public static Map<Integer,MenuItem> providesNavigationOverlay(FrameworkModule instance) {
    // Only a null result is rejected, with a NullPointerException; an empty map is returned as is.
    return Preconditions.checkNotNullFromProvides(instance.providesNavigationOverlay());
  }
}
