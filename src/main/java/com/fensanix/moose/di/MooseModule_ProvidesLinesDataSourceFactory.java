/*
 * Supplies a LinesDataSource from Retrofit through MooseModule.providesLinesDataSource. It takes
 * the same Retrofit input as the LinesApiService factory but returns the data-source type.
 */
package com.fensanix.moose.di;

import com.fensanix.features.lines.api.source.LinesDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MooseModule_ProvidesLinesDataSourceFactory implements Factory<LinesDataSource> {
  private final MooseModule module;

  // The only dependency; it is not touched until get() runs.
  private final Provider<Retrofit> retrofitProvider;

  public MooseModule_ProvidesLinesDataSourceFactory(MooseModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LinesDataSource get() {
    // Pulls Retrofit and calls the module on every request, caching nothing.
    return providesLinesDataSource(module, retrofitProvider.get());
  }

  public static MooseModule_ProvidesLinesDataSourceFactory create(MooseModule module, Provider<Retrofit> retrofitProvider) {
    return new MooseModule_ProvidesLinesDataSourceFactory(module, retrofitProvider);
  }

  public static LinesDataSource providesLinesDataSource(MooseModule instance, Retrofit retrofit) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesLinesDataSource(retrofit));
  }
}
