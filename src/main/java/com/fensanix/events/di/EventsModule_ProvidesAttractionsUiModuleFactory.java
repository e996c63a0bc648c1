/*
 * Supplies AttractionsUiModule to Dagger by giving the Context from its provider to
 * EventsModule.providesAttractionsUiModule. get calls the module method afresh every time, and
 * this class caches nothing. create builds the factory from the module and the context provider,
 * and the static method lets a component call the module directly.
 */
package com.fensanix.events.di;

import android.content.Context;
import com.fensanix.features.attractions.di.AttractionsUiModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EventsModule_ProvidesAttractionsUiModuleFactory implements Factory<AttractionsUiModule> {
  private final EventsModule module;

  private final Provider<Context> contextProvider;

  public EventsModule_ProvidesAttractionsUiModuleFactory(EventsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AttractionsUiModule get() {
    // The context is read from its provider at each get, so any scoping of the context depends on
    // how that provider was set up.
    return providesAttractionsUiModule(module, contextProvider.get());
  }

  public static EventsModule_ProvidesAttractionsUiModuleFactory create(EventsModule module, Provider<Context> contextProvider) {
    return new EventsModule_ProvidesAttractionsUiModuleFactory(module, contextProvider);
  }

  public static AttractionsUiModule providesAttractionsUiModule(EventsModule instance, Context context) {
    // A null return from the module method ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesAttractionsUiModule(context));
  }
}
