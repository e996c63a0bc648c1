/*
 * Supplies the ArrayList of UiModule from FrameworkModule's providesUiModules, which has no
 * dependencies. get calls the module each time and returns the list it gets back as is.
 */
package com.fensanix.framework.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.ArrayList;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FrameworkModule_ProvidesUiModulesFactory implements Factory<ArrayList<UiModule>> {
  private final FrameworkModule module;

  public FrameworkModule_ProvidesUiModulesFactory(FrameworkModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<UiModule> get() {
    return providesUiModules(module);
  }

  public static FrameworkModule_ProvidesUiModulesFactory create(FrameworkModule module) {
    return new FrameworkModule_ProvidesUiModulesFactory(module);
  }

  public static ArrayList<UiModule> providesUiModules(FrameworkModule instance) {
    // A null from the module throws NullPointerException; an empty list passes through.
    return Preconditions.checkNotNullFromProvides(instance.providesUiModules());
  }
}
