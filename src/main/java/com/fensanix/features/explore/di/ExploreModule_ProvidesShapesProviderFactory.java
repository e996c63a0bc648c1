/*
 * A Dagger factory for the ShapesProvider that draws the shapes a live map follows. get fetches a
 * LineHelper and a ShapeHelper and passes both to ExploreModule.providesShapesProvider. That
 * method has to return a subclass, because ShapesProvider is abstract.
 */
package com.fensanix.features.explore.di;

import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.features.explore.api.provider.ShapesProvider;
import com.fensanix.features.lines.api.helper.LineHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExploreModule_ProvidesShapesProviderFactory implements Factory<ShapesProvider> {
  private final ExploreModule module;

  private final Provider<LineHelper> linesHelperProvider;

  private final Provider<ShapeHelper> shapesHelperProvider;

  public ExploreModule_ProvidesShapesProviderFactory(ExploreModule module, Provider<LineHelper> linesHelperProvider, Provider<ShapeHelper> shapesHelperProvider) {
    this.module = module;
    this.linesHelperProvider = linesHelperProvider;
    this.shapesHelperProvider = shapesHelperProvider;
  }

  @Override
  public ShapesProvider get() {
    // Both helpers are fetched fresh from their providers on each get, before the module method is
    // called.
    return providesShapesProvider(module, linesHelperProvider.get(), shapesHelperProvider.get());
  }

  public static ExploreModule_ProvidesShapesProviderFactory create(ExploreModule module, Provider<LineHelper> linesHelperProvider, Provider<ShapeHelper> shapesHelperProvider) {
    return new ExploreModule_ProvidesShapesProviderFactory(module, linesHelperProvider, shapesHelperProvider);
  }

  public static ShapesProvider providesShapesProvider(ExploreModule instance, LineHelper linesHelper, ShapeHelper shapesHelper) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException here, so
    // the map overlay always receives a provider whose items list it can fill.
    return Preconditions.checkNotNullFromProvides(instance.providesShapesProvider(linesHelper, shapesHelper));
  }
}
