/*
 * Fills the three dependency fields of a HeartbeatInfoActivity for Dagger. The constructor keeps
 * one provider per dependency. injectMembers asks each provider for a value and hands it to a
 * static setter that assigns the activity's field directly. The static setters can also be called
 * alone to set a single field, which works because the activity's fields are reachable from this
 * package.
 */
package com.fensanix.features.tickets.ui.activity;

import com.fensanix.api.preference.HeartbeatPreferences;
import com.fensanix.features.tickets.api.helpers.TicketsApiService;
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartbeatInfoActivity_MembersInjector implements MembersInjector<HeartbeatInfoActivity> {
  private final Provider<HeartbeatPreferences> heartbeatPreferencesProvider;

  private final Provider<TicketsDatabaseSource> ticketsDatabaseProvider;

  private final Provider<TicketsApiService> ticketsServiceProvider;

  public HeartbeatInfoActivity_MembersInjector(
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<TicketsDatabaseSource> ticketsDatabaseProvider,
      Provider<TicketsApiService> ticketsServiceProvider) {
    this.heartbeatPreferencesProvider = heartbeatPreferencesProvider;
    this.ticketsDatabaseProvider = ticketsDatabaseProvider;
    this.ticketsServiceProvider = ticketsServiceProvider;
  }

  public static MembersInjector<HeartbeatInfoActivity> create(
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<TicketsDatabaseSource> ticketsDatabaseProvider,
      Provider<TicketsApiService> ticketsServiceProvider) {
    return new HeartbeatInfoActivity_MembersInjector(heartbeatPreferencesProvider, ticketsDatabaseProvider, ticketsServiceProvider);
  }

  @Override
  public void injectMembers(HeartbeatInfoActivity instance) {
    // Each provider's get runs once per injectMembers call, in this order. If one throws, the
    // later fields stay unset. Whether a shared or fresh object comes back depends on how the
    // provider is bound.
    injectHeartbeatPreferences(instance, heartbeatPreferencesProvider.get());
    injectTicketsDatabase(instance, ticketsDatabaseProvider.get());
    injectTicketsService(instance, ticketsServiceProvider.get());
  }

  public static void injectHeartbeatPreferences(HeartbeatInfoActivity instance,
      HeartbeatPreferences heartbeatPreferences) {
    // No null check is made, so a null from a provider is stored as is, and any earlier value is
    // overwritten.
    instance.heartbeatPreferences = heartbeatPreferences;
  }

  public static void injectTicketsDatabase(HeartbeatInfoActivity instance,
      TicketsDatabaseSource ticketsDatabase) {
    instance.ticketsDatabase = ticketsDatabase;
  }

  public static void injectTicketsService(HeartbeatInfoActivity instance,
      TicketsApiService ticketsService) {
    instance.ticketsService = ticketsService;
  }
}
