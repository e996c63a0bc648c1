/*
 * Dagger factory for TopupsRepository that holds one provider per constructor dependency. On get,
 * it asks each provider for a value and passes the values to the constructor in its order: user
 * repository, user tickets repository, API service. create and newInstance are the static entry
 * points for a factory and for a direct build.
 */
package com.fensanix.features.tickets.api.repository;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.tickets.api.helpers.TopupsApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TopupsRepository_Factory implements Factory<TopupsRepository> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserTicketsRepository> userTicketsRepositoryProvider;

  private final Provider<TopupsApiService> serviceProvider;

  // The three providers are stored, not called, so no dependency is fetched until get.
  public TopupsRepository_Factory(Provider<UserRepository> userRepositoryProvider, Provider<UserTicketsRepository> userTicketsRepositoryProvider, Provider<TopupsApiService> serviceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userTicketsRepositoryProvider = userTicketsRepositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TopupsRepository get() {
    // Providers are called left to right, so a failure in one stops construction before the later
    // ones are asked.
    return newInstance(userRepositoryProvider.get(), userTicketsRepositoryProvider.get(), serviceProvider.get());
  }

  public static TopupsRepository_Factory create(Provider<UserRepository> userRepositoryProvider, Provider<UserTicketsRepository> userTicketsRepositoryProvider, Provider<TopupsApiService> serviceProvider) {
    return new TopupsRepository_Factory(userRepositoryProvider, userTicketsRepositoryProvider, serviceProvider);
  }

  public static TopupsRepository newInstance(UserRepository userRepository, UserTicketsRepository userTicketsRepository, TopupsApiService service) {
    return new TopupsRepository(userRepository, userTicketsRepository, service);
  }
}
