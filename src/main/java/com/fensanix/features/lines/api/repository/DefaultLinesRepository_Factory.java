/*
 * Builds DefaultLinesRepository objects by asking the stored LinesDataSource provider for a data
 * source and passing it to newInstance, which calls the constructor.
 */
package com.fensanix.features.lines.api.repository;

import com.fensanix.features.lines.api.source.LinesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultLinesRepository_Factory implements Factory<DefaultLinesRepository> {
  private final Provider<LinesDataSource> dataSourceProvider;

  public DefaultLinesRepository_Factory(Provider<LinesDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DefaultLinesRepository get() {
    // Every get() call builds a new repository, although the data source inside it may be shared,
    // depending on that provider.
    return newInstance(dataSourceProvider.get());
  }

  public static DefaultLinesRepository_Factory create(
      Provider<LinesDataSource> dataSourceProvider) {
    return new DefaultLinesRepository_Factory(dataSourceProvider);
  }

  public static DefaultLinesRepository newInstance(LinesDataSource dataSource) {
    return new DefaultLinesRepository(dataSource);
  }
}
