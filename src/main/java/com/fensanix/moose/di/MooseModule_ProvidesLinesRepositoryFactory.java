/*
 * Adapts MooseModule's providesLinesRepository to Dagger's Factory interface. Each get call pulls
 * a LinesDataSource from its provider and asks the module for a repository, with no caching in
 * this class.
 */
package com.fensanix.moose.di;

import com.fensanix.features.lines.api.repository.LinesRepository;
import com.fensanix.features.lines.api.source.LinesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MooseModule_ProvidesLinesRepositoryFactory implements Factory<LinesRepository> {
  private final MooseModule module;

  private final Provider<LinesDataSource> dataSourceProvider;

  public MooseModule_ProvidesLinesRepositoryFactory(MooseModule module,
      Provider<LinesDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public LinesRepository get() {
    // The provider is called on every get, so whether the data source is shared depends on how
    // that provider is scoped.
    return providesLinesRepository(module, dataSourceProvider.get());
  }

  public static MooseModule_ProvidesLinesRepositoryFactory create(MooseModule module,
      Provider<LinesDataSource> dataSourceProvider) {
    return new MooseModule_ProvidesLinesRepositoryFactory(module, dataSourceProvider);
  }

  public static LinesRepository providesLinesRepository(MooseModule instance,
      LinesDataSource dataSource) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null repository never reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.providesLinesRepository(dataSource));
  }
}
