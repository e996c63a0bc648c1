/*
 * Supplies a CoverageApiService to Dagger by handing a Retrofit from the injected provider to
 * PuffinModule.providesCoverageApiService. Construction only records the module and provider; the
 * Retrofit is requested only when get is called.
 */
package com.fensanix.puffin.di;

import com.fensanix.features.coverage.api.helpers.CoverageApiService;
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
public final class PuffinModule_ProvidesCoverageApiServiceFactory implements Factory<CoverageApiService> {
  private final PuffinModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PuffinModule_ProvidesCoverageApiServiceFactory(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CoverageApiService get() {
    // Retrofit is fetched and the module called on every get; this factory holds no instance
    // between calls.
    return providesCoverageApiService(module, retrofitProvider.get());
  }

  public static PuffinModule_ProvidesCoverageApiServiceFactory create(PuffinModule module, Provider<Retrofit> retrofitProvider) {
    return new PuffinModule_ProvidesCoverageApiServiceFactory(module, retrofitProvider);
  }

  public static CoverageApiService providesCoverageApiService(PuffinModule instance, Retrofit retrofit) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException rather than
    // passing null on.
    return Preconditions.checkNotNullFromProvides(instance.providesCoverageApiService(retrofit));
  }
}
