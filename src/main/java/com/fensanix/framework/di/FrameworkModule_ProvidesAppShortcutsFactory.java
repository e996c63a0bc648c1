/*
 * Supplies the list of app shortcuts by calling FrameworkModule.providesAppShortcuts; get()
 * delegates to a static helper that rejects a null list.
 */
package com.fensanix.framework.di;

import android.content.pm.ShortcutInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FrameworkModule_ProvidesAppShortcutsFactory implements Factory<ArrayList<ShortcutInfo>> {
  private final FrameworkModule module;

  public FrameworkModule_ProvidesAppShortcutsFactory(FrameworkModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<ShortcutInfo> get() {
    // Calls the module on every call. In DaggerFrameworkComponent this factory sits behind
    // DoubleCheck, so the list is built once and every appShortcuts() caller gets the same
    // ArrayList.
    return providesAppShortcuts(module);
  }

  public static FrameworkModule_ProvidesAppShortcutsFactory create(FrameworkModule module) {
    return new FrameworkModule_ProvidesAppShortcutsFactory(module);
  }

  public static ArrayList<ShortcutInfo> providesAppShortcuts(FrameworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAppShortcuts());
  }
}
