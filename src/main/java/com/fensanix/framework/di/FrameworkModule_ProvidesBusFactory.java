/*
 * Supplies an Otto Bus by calling FrameworkModule's providesBus, which takes no dependencies, so
 * the factory holds only the module. Each get call runs the module method again.
 */
package com.fensanix.framework.di;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FrameworkModule_ProvidesBusFactory implements Factory<Bus> {
  private final FrameworkModule module;

  public FrameworkModule_ProvidesBusFactory(FrameworkModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return providesBus(module);
  }

  public static FrameworkModule_ProvidesBusFactory create(FrameworkModule module) {
    return new FrameworkModule_ProvidesBusFactory(module);
  }

  public static Bus providesBus(FrameworkModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesBus());
  }
}
