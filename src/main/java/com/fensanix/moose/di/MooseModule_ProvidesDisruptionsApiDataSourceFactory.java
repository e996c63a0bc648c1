/*
 * Turns a Retrofit instance into a DisruptionsDataSource. get() pulls Retrofit from
 * retrofitProvider and hands it to MooseModule.providesDisruptionsApiDataSource via the static
 * helper, which refuses a null result.
 */
package com.fensanix.moose.di;

import com.fensanix.features.disruptions.api.source.DisruptionsDataSource;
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
public final class MooseModule_ProvidesDisruptionsApiDataSourceFactory implements Factory<DisruptionsDataSource> {
  private final MooseModule module;

  // This is the only dependency. Its Retrofit must be obtainable whenever get() runs, since it is
  // resolved then rather than in the constructor.
  private final Provider<Retrofit> retrofitProvider;

  public MooseModule_ProvidesDisruptionsApiDataSourceFactory(MooseModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DisruptionsDataSource get() {
    return providesDisruptionsApiDataSource(module, retrofitProvider.get());
  }

  public static MooseModule_ProvidesDisruptionsApiDataSourceFactory create(MooseModule module, Provider<Retrofit> retrofitProvider) {
    return new MooseModule_ProvidesDisruptionsApiDataSourceFactory(module, retrofitProvider);
  }

  public static DisruptionsDataSource providesDisruptionsApiDataSource(MooseModule instance, Retrofit retrofit) {
    // Throws a NullPointerException if the module gives back null, so a provide method that
    // returns null fails at injection.
    return Preconditions.checkNotNullFromProvides(instance.providesDisruptionsApiDataSource(retrofit));
  }
}
