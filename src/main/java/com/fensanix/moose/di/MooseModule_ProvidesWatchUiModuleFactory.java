/*
 * Supplies a WatchUiModule to Dagger: each get takes a Context from its provider and passes it to
 * the module's providesWatchUiModule, whose result is checked to be non-null.
 */
package com.fensanix.moose.di;

import android.content.Context;
import com.fensanix.features.watch.di.WatchUiModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MooseModule_ProvidesWatchUiModuleFactory implements Factory<WatchUiModule> {
  private final MooseModule module;

  // Read only inside get, so no Context is fetched while the factory is being built.
  private final Provider<Context> contextProvider;

  public MooseModule_ProvidesWatchUiModuleFactory(MooseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WatchUiModule get() {
    return providesWatchUiModule(module, contextProvider.get());
  }

  public static MooseModule_ProvidesWatchUiModuleFactory create(MooseModule module, Provider<Context> contextProvider) {
    return new MooseModule_ProvidesWatchUiModuleFactory(module, contextProvider);
  }

  // A null from the module method makes checkNotNullFromProvides throw instead of handing null on
  // to whatever depends on the module.
  public static WatchUiModule providesWatchUiModule(MooseModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesWatchUiModule(context));
  }
}
