/*
 * Dagger Factory for AccountApiService. get() takes a Retrofit from its provider and passes it to
 * UserModule.providesAccountApiService. The static method makes that call, so other code can reuse
 * it with its own module and Retrofit.
 */
package com.fensanix.user.di;

import com.fensanix.features.account.api.AccountApiService;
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
public final class UserModule_ProvidesAccountApiServiceFactory implements Factory<AccountApiService> {
  private final UserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UserModule_ProvidesAccountApiServiceFactory(UserModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountApiService get() {
    // Retrofit is fetched on each get(), and the module method runs again each time.
    return providesAccountApiService(module, retrofitProvider.get());
  }

  public static UserModule_ProvidesAccountApiServiceFactory create(UserModule module, Provider<Retrofit> retrofitProvider) {
    return new UserModule_ProvidesAccountApiServiceFactory(module, retrofitProvider);
  }

  public static AccountApiService providesAccountApiService(UserModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesAccountApiService(retrofit));
  }
}
