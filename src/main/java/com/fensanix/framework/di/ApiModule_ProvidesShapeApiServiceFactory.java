/*
 * Supplies a ShapeApiService by taking a Retrofit from retrofitProvider and passing it to
 * ApiModule's providesShapeApiService. Each get call fetches the Retrofit and runs the module
 * method again; nothing is kept between calls.
 */
package com.fensanix.framework.di;

import com.fensanix.api.helper.ShapeApiService;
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
public final class ApiModule_ProvidesShapeApiServiceFactory implements Factory<ShapeApiService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesShapeApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShapeApiService get() {
    return providesShapeApiService(module, retrofitProvider.get());
  }

  // create and the constructor are interchangeable. The static providesShapeApiService below lets
  // a caller that already holds a Retrofit skip the factory object.
  public static ApiModule_ProvidesShapeApiServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidesShapeApiServiceFactory(module, retrofitProvider);
  }

  public static ShapeApiService providesShapeApiService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesShapeApiService(retrofit));
  }
}
