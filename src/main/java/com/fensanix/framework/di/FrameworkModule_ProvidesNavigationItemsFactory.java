/*
 * Supplies the drawer-item map, keyed by Integer, by passing the UiModule list and the overlay map
 * to FrameworkModule's providesNavigationItems. get pulls the module list first and then the
 * overlay, and calls the module method each time; nothing is cached here.
 */
package com.fensanix.framework.di;

import com.fensanix.framework.ui.navigationdrawer.model.MenuItem;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.ArrayList;
import java.util.Map;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FrameworkModule_ProvidesNavigationItemsFactory implements Factory<Map<Integer,MenuItem>> {
  private final FrameworkModule module;

  private final Provider<ArrayList<UiModule>> uiModulesProvider;

  private final Provider<Map<Integer,MenuItem>> overlayProvider;

  // Both providers are only stored; neither is asked for a value until get runs.
  public FrameworkModule_ProvidesNavigationItemsFactory(FrameworkModule module, Provider<ArrayList<UiModule>> uiModulesProvider, Provider<Map<Integer,MenuItem>> overlayProvider) {
    this.module = module;
    this.uiModulesProvider = uiModulesProvider;
    this.overlayProvider = overlayProvider;
  }

  @Override
  public Map<Integer,MenuItem> get() {
    return providesNavigationItems(module, uiModulesProvider.get(), overlayProvider.get());
  }

  public static FrameworkModule_ProvidesNavigationItemsFactory create(FrameworkModule module, Provider<ArrayList<UiModule>> uiModulesProvider, Provider<Map<Integer,MenuItem>> overlayProvider) {
    return new FrameworkModule_ProvidesNavigationItemsFactory(module, uiModulesProvider, overlayProvider);
  }

  public static Map<Integer,MenuItem> providesNavigationItems(FrameworkModule instance, ArrayList<UiModule> uiModules, Map<Integer,MenuItem> overlay) {
    // checkNotNullFromProvides rejects a null map with a NullPointerException; an empty map passes
    // through.
    return Preconditions.checkNotNullFromProvides(instance.providesNavigationItems(uiModules, overlay));
  }
}
