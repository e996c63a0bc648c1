/*
 * Dagger factory for UserTicketsRepository that holds one provider per constructor dependency. On
 * get, it asks each provider for a value and passes the values to the constructor in its order:
 * user repository, tickets database source, API service. create and newInstance are the static
 * entry points for a factory and for a direct build.
 */
package com.fensanix.features.tickets.api.repository;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.tickets.api.helpers.TicketsApiService;
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserTicketsRepository_Factory implements Factory<UserTicketsRepository> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TicketsDatabaseSource> ticketsDatabaseProvider;

  private final Provider<TicketsApiService> serviceProvider;

  // The three providers are stored, not called, so no dependency is fetched until get.
  public UserTicketsRepository_Factory(Provider<UserRepository> userRepositoryProvider, Provider<TicketsDatabaseSource> ticketsDatabaseProvider, Provider<TicketsApiService> serviceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.ticketsDatabaseProvider = ticketsDatabaseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UserTicketsRepository get() {
    // Providers are called left to right, so a failure in one stops construction before the later
    // ones are asked.
    return newInstance(userRepositoryProvider.get(), ticketsDatabaseProvider.get(), serviceProvider.get());
  }

  public static UserTicketsRepository_Factory create(Provider<UserRepository> userRepositoryProvider, Provider<TicketsDatabaseSource> ticketsDatabaseProvider, Provider<TicketsApiService> serviceProvider) {
    return new UserTicketsRepository_Factory(userRepositoryProvider, ticketsDatabaseProvider, serviceProvider);
  }

  // Builds the repository directly from given dependencies, with no providers involved.
  public static UserTicketsRepository newInstance(UserRepository userRepository, TicketsDatabaseSource ticketsDatabase, TicketsApiService service) {
    return new UserTicketsRepository(userRepository, ticketsDatabase, service);
  }
}
