/*
 * Supplies RewardsUiModule to Dagger by handing the Context from its provider to
 * EventsModule.providesRewardsUiModule. get repeats the module call on every request, and this
 * class keeps no instance. create pairs the module with the context provider, and the static
 * method serves components that already hold a Context.
 */
package com.fensanix.events.di;

import android.content.Context;
import com.fensanix.features.rewards.di.RewardsUiModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EventsModule_ProvidesRewardsUiModuleFactory implements Factory<RewardsUiModule> {
  private final EventsModule module;

  private final Provider<Context> contextProvider;

  public EventsModule_ProvidesRewardsUiModuleFactory(EventsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RewardsUiModule get() {
    // Because each get makes a new module call, any sharing of the result has to come from the
    // component around this factory.
    return providesRewardsUiModule(module, contextProvider.get());
  }

  public static EventsModule_ProvidesRewardsUiModuleFactory create(EventsModule module, Provider<Context> contextProvider) {
    return new EventsModule_ProvidesRewardsUiModuleFactory(module, contextProvider);
  }

  public static RewardsUiModule providesRewardsUiModule(EventsModule instance, Context context) {
    // Throws NullPointerException when the module returns null, so consumers never see null.
    return Preconditions.checkNotNullFromProvides(instance.providesRewardsUiModule(context));
  }
}
