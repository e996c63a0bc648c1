/*
 * Supplies a LocationRepository built by FrameworkModule's providesLocationRepository from a
 * Context taken from contextProvider. get goes to the provider and the module on every call and
 * keeps nothing.
 */
package com.fensanix.framework.di;

import android.content.Context;
import com.fensanix.framework.api.repository.LocationRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FrameworkModule_ProvidesLocationRepositoryFactory implements Factory<LocationRepository> {
  private final FrameworkModule module;

  private final Provider<Context> contextProvider;

  public FrameworkModule_ProvidesLocationRepositoryFactory(FrameworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationRepository get() {
    // The Context is fetched only here, when a repository is asked for, not when the factory is
    // built.
    return providesLocationRepository(module, contextProvider.get());
  }

  public static FrameworkModule_ProvidesLocationRepositoryFactory create(FrameworkModule module, Provider<Context> contextProvider) {
    return new FrameworkModule_ProvidesLocationRepositoryFactory(module, contextProvider);
  }

  public static LocationRepository providesLocationRepository(FrameworkModule instance, Context context) {
    // A null repository from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesLocationRepository(context));
  }
}
