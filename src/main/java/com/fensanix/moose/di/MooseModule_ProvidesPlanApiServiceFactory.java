/*
 * Builds a PlanApiService from Retrofit. get() resolves retrofitProvider, then the static
 * providesPlanApiService calls MooseModule and null-checks the service before returning it.
 */
package com.fensanix.moose.di;

import com.fensanix.features.journeyplanner.api.helper.PlanApiService;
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
public final class MooseModule_ProvidesPlanApiServiceFactory implements Factory<PlanApiService> {
  private final MooseModule module;

  // Retrofit is requested inside get(), not stored, so each call asks the provider again.
  private final Provider<Retrofit> retrofitProvider;

  public MooseModule_ProvidesPlanApiServiceFactory(MooseModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlanApiService get() {
    return providesPlanApiService(module, retrofitProvider.get());
  }

  public static MooseModule_ProvidesPlanApiServiceFactory create(MooseModule module, Provider<Retrofit> retrofitProvider) {
    // Only stores its arguments, like the constructor.
    return new MooseModule_ProvidesPlanApiServiceFactory(module, retrofitProvider);
  }

  public static PlanApiService providesPlanApiService(MooseModule instance, Retrofit retrofit) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesPlanApiService(retrofit));
  }
}
