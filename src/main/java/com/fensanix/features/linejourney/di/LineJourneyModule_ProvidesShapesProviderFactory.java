/*
 * Supplies the ShapesProvider that LineJourneyModule.providesShapesProvider builds from a
 * ShapeHelper. get() takes the helper from its provider and hands the module and the helper to the
 * static providesShapesProvider.
 */
package com.fensanix.features.linejourney.di;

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
public final class LineJourneyModule_ProvidesShapesProviderFactory implements Factory<ShapesProvider> {
  private final LineJourneyModule module;

  private final Provider<ShapeHelper> shapesHelperProvider;

  public LineJourneyModule_ProvidesShapesProviderFactory(LineJourneyModule module, Provider<ShapeHelper> shapesHelperProvider) {
    this.module = module;
    this.shapesHelperProvider = shapesHelperProvider;
  }

  @Override
  public ShapesProvider get() {
    // The helper is taken from its provider on every call, before the module method runs.
    return providesShapesProvider(module, shapesHelperProvider.get());
  }

  public static LineJourneyModule_ProvidesShapesProviderFactory create(LineJourneyModule module, Provider<ShapeHelper> shapesHelperProvider) {
    return new LineJourneyModule_ProvidesShapesProviderFactory(module, shapesHelperProvider);
  }

  public static ShapesProvider providesShapesProvider(LineJourneyModule instance, ShapeHelper shapesHelper) {
    // If the module method returns null, a NullPointerException is thrown here and the null never
    // reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesShapesProvider(shapesHelper));
  }
}
