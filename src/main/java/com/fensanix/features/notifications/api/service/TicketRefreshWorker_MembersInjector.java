/*
 * Fills the four dependency fields of an already constructed TicketRefreshWorker, following
 * Dagger's MembersInjector contract. The injector holds one provider per field. injectMembers
 * pulls a value from each provider and hands it to the matching static inject method, which writes
 * the field directly. Because of those direct writes, the worker's fields must be visible from
 * this package, and the worker must not read them before injection has run. The static methods
 * also let a component set one field without building an injector.
 */
package com.fensanix.features.notifications.api.service;

import com.fensanix.api.preference.HeartbeatPreferences;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.tickets.api.helpers.TicketsApiService;
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketRefreshWorker_MembersInjector implements MembersInjector<TicketRefreshWorker> {
  private final Provider<TicketsApiService> serviceProvider;

  private final Provider<TicketsDatabaseSource> ticketsDatabaseProvider;

  private final Provider<HeartbeatPreferences> heartbeatPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public TicketRefreshWorker_MembersInjector(Provider<TicketsApiService> serviceProvider,
      Provider<TicketsDatabaseSource> ticketsDatabaseProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.ticketsDatabaseProvider = ticketsDatabaseProvider;
    this.heartbeatPreferencesProvider = heartbeatPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<TicketRefreshWorker> create(
      Provider<TicketsApiService> serviceProvider,
      Provider<TicketsDatabaseSource> ticketsDatabaseProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new TicketRefreshWorker_MembersInjector(serviceProvider, ticketsDatabaseProvider, heartbeatPreferencesProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(TicketRefreshWorker instance) {
    injectService(instance, serviceProvider.get());
    injectTicketsDatabase(instance, ticketsDatabaseProvider.get());
    injectHeartbeatPreferences(instance, heartbeatPreferencesProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null value is stored as is.
   */
  public static void injectService(TicketRefreshWorker instance, TicketsApiService service) {
    instance.service = service;
  }

  public static void injectTicketsDatabase(TicketRefreshWorker instance,
      TicketsDatabaseSource ticketsDatabase) {
    instance.ticketsDatabase = ticketsDatabase;
  }

  public static void injectHeartbeatPreferences(TicketRefreshWorker instance,
      HeartbeatPreferences heartbeatPreferences) {
    instance.heartbeatPreferences = heartbeatPreferences;
  }

  public static void injectUserRepository(TicketRefreshWorker instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
