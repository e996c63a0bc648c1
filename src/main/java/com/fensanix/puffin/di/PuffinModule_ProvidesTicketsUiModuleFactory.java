/*
 * Each get() resolves a Context from its provider and passes it to
 * PuffinModule.providesTicketsUiModule. Nothing is cached, so every call asks the module again.
 * Components can call the static create or providesTicketsUiModule directly instead of holding an
 * instance.
 */
package com.fensanix.puffin.di;

import android.content.Context;
import com.fensanix.features.tickets.di.TicketsUiModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PuffinModule_ProvidesTicketsUiModuleFactory implements Factory<TicketsUiModule> {
  private final PuffinModule module;

  private final Provider<Context> contextProvider;

  public PuffinModule_ProvidesTicketsUiModuleFactory(PuffinModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TicketsUiModule get() {
    return providesTicketsUiModule(module, contextProvider.get());
  }

  public static PuffinModule_ProvidesTicketsUiModuleFactory create(PuffinModule module, Provider<Context> contextProvider) {
    return new PuffinModule_ProvidesTicketsUiModuleFactory(module, contextProvider);
  }

  public static TicketsUiModule providesTicketsUiModule(PuffinModule instance, Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a null module never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesTicketsUiModule(context));
  }
}
