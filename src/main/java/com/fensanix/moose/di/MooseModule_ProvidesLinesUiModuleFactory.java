/*
 * Produces a LinesUiModule. get() resolves a Context and delegates to the static
 * providesLinesUiModule, which calls MooseModule and raises an exception on null.
 */
package com.fensanix.moose.di;

import android.content.Context;
import com.fensanix.features.lines.di.LinesUiModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MooseModule_ProvidesLinesUiModuleFactory implements Factory<LinesUiModule> {
  private final MooseModule module;

  // Supplies the Context on each get() call; the factory holds no Context of its own.
  private final Provider<Context> contextProvider;

  public MooseModule_ProvidesLinesUiModuleFactory(MooseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LinesUiModule get() {
    return providesLinesUiModule(module, contextProvider.get());
  }

  public static MooseModule_ProvidesLinesUiModuleFactory create(MooseModule module, Provider<Context> contextProvider) {
    // Same effect as the constructor.
    return new MooseModule_ProvidesLinesUiModuleFactory(module, contextProvider);
  }

  public static LinesUiModule providesLinesUiModule(MooseModule instance, Context context) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesLinesUiModule(context));
  }
}
