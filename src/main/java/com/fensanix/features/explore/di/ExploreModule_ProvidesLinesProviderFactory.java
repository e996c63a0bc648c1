/*
 * A Dagger factory for the LinesProvider the live map follows. get pulls a LineHelper,
 * MapPreferences and FavouritesRepository from their providers and passes them to
 * ExploreModule.providesLinesProvider. Because LinesProvider is abstract, the module has to return
 * one of its subclasses, and the result is checked for null before it is handed out. The factory
 * holds no instance of its own, so reuse depends on how the component scopes it.
 */
package com.fensanix.features.explore.di;

import com.fensanix.api.preference.MapPreferences;
import com.fensanix.features.explore.api.provider.LinesProvider;
import com.fensanix.features.favourites.api.repository.FavouritesRepository;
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
public final class ExploreModule_ProvidesLinesProviderFactory implements Factory<LinesProvider> {
  private final ExploreModule module;

  private final Provider<LineHelper> linesHelperProvider;

  private final Provider<MapPreferences> mapPrefsProvider;

  // FavouritesRepository is also injected into the departure board activity; whether both receive
  // the same instance depends on the component's scoping.
  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  public ExploreModule_ProvidesLinesProviderFactory(ExploreModule module, Provider<LineHelper> linesHelperProvider, Provider<MapPreferences> mapPrefsProvider, Provider<FavouritesRepository> favouritesRepositoryProvider) {
    this.module = module;
    this.linesHelperProvider = linesHelperProvider;
    this.mapPrefsProvider = mapPrefsProvider;
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
  }

  @Override
  public LinesProvider get() {
    // All three dependencies are fetched on every get, before the module method runs, even if the
    // returned provider uses only some of them.
    return providesLinesProvider(module, linesHelperProvider.get(), mapPrefsProvider.get(), favouritesRepositoryProvider.get());
  }

  public static ExploreModule_ProvidesLinesProviderFactory create(ExploreModule module, Provider<LineHelper> linesHelperProvider, Provider<MapPreferences> mapPrefsProvider, Provider<FavouritesRepository> favouritesRepositoryProvider) {
    return new ExploreModule_ProvidesLinesProviderFactory(module, linesHelperProvider, mapPrefsProvider, favouritesRepositoryProvider);
  }

  public static LinesProvider providesLinesProvider(ExploreModule instance, LineHelper linesHelper, MapPreferences mapPrefs, FavouritesRepository favouritesRepository) {
    // Arguments go in the same order as the module method's parameters: line helper, map
    // preferences, favourites. A null result throws instead of reaching the map.
    return Preconditions.checkNotNullFromProvides(instance.providesLinesProvider(linesHelper, mapPrefs, favouritesRepository));
  }
}
