/*
 * Exposes LiveBusesModule.providesShapesProvider(ShapeHelper) as a Factory<ShapesProvider>: get()
 * resolves a ShapeHelper, passes it to the module method and returns the result, with no caching
 * here.
 */
package com.fensanix.features.livebuses.di;

import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LiveBusesModule_ProvidesShapesProviderFactory implements Factory<ShapesProvider> {
  private final LiveBusesModule module;

  private final Provider<ShapeHelper> shapesHelperProvider;

  public LiveBusesModule_ProvidesShapesProviderFactory(LiveBusesModule module, Provider<ShapeHelper> shapesHelperProvider) {
    this.module = module;
    this.shapesHelperProvider = shapesHelperProvider;
  }

  @Override
  public ShapesProvider get() {
    // The ShapeHelper is resolved on every get(), before the module method runs.
    return providesShapesProvider(module, shapesHelperProvider.get());
  }

  public static LiveBusesModule_ProvidesShapesProviderFactory create(LiveBusesModule module, Provider<ShapeHelper> shapesHelperProvider) {
    return new LiveBusesModule_ProvidesShapesProviderFactory(module, shapesHelperProvider);
  }

  public static ShapesProvider providesShapesProvider(LiveBusesModule instance, ShapeHelper shapesHelper) {
    // A null return from the module is rejected with an exception before it can reach the graph.
    return Preconditions.checkNotNullFromProvides(instance.providesShapesProvider(shapesHelper));
  }
}
